// Stand-in for the video player library (not served here), over android.media.MediaPlayer.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;

public class NiceVideoFilterPlayer extends NiceVideoPlayer {
    private boolean voice = true;

    public NiceVideoFilterPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the video plays with its sound. */
    public void N(boolean voice) {
        this.voice = voice;
    }

    @Override
    public int getVolume() {
        return voice ? super.getVolume() : 0;
    }

    /** Releases the player. */
    public void P() {
        L();
    }
}
