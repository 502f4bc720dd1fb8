// Stand-in for the video player library (not served here), over android.media.MediaPlayer.
package com.xiao.nicevideoplayer;

import android.content.Context;

/** A controller that shows nothing. */
public class NoneVideoPlayerController extends NiceVideoPlayerController {
    public NoneVideoPlayerController(Context context) {
        super(context);
    }

    @Override
    protected void f(int playerState) {
    }

    @Override
    protected void l() {
    }
}
