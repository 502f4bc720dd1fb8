// Stand-in for the video player library (not served here), over android.media.MediaPlayer.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** Overlay of a player: told each state in f, and asked to show the time in l while it runs. */
public abstract class NiceVideoPlayerController extends FrameLayout {
    protected NiceVideoPlayer b;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            l();
            handler.postDelayed(this, 1000);
        }
    };

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    protected abstract void f(int playerState);

    protected abstract void l();

    /** Starts calling l every second. */
    protected void k() {
        a();
        handler.post(tick);
    }

    /** Stops calling l. */
    protected void a() {
        handler.removeCallbacks(tick);
    }
}
