// Stand-in for the video player library (not served here), over android.media.MediaPlayer.
package com.xiao.nicevideoplayer;

import java.util.Locale;

public class c {
    /** Milliseconds as mm:ss, or hh:mm:ss from an hour on. */
    public static String a(long millis) {
        long s = millis / 1000;
        return s >= 3600 ? String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
