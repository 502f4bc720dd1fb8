// Stand-in for the video player library (not served here), over android.media.MediaPlayer.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A controller with a title, the play time, play/pause and full screen. */
public class TxVideoPlayerController extends NiceVideoPlayerController {
    private final TextView title;
    private final TextView time;
    private final TextView play;

    public TxVideoPlayerController(Context context) {
        super(context);
        // This builds a single bar of text views in code. The library's controller inflates a
        // layout with a cover image and a seek bar.
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x88000000);
        title = text(bar, "");
        play = text(bar, "暂停");
        time = text(bar, "00:00/00:00");
        TextView full = text(bar, "全屏");
        play.setOnClickListener(v -> {
            if (b.isPlaying()) {
                b.pause();
            } else {
                b.i();
            }
        });
        full.setOnClickListener(v -> b.enterFullScreen());
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView text(LinearLayout bar, String text) {
        TextView view = new TextView(bar.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 24, 24, 24);
        bar.addView(view);
        return view;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    protected void f(int playerState) {
        play.setText(playerState == 3 || playerState == 5 ? "暂停" : "播放");
        if (playerState == 2) {
            k();
        } else if (playerState == 7 || playerState == -1) {
            a();
        }
    }

    @Override
    protected void l() {
        time.setText(c.a(b.getCurrentPosition()) + "/" + c.a(b.getDuration()));
    }
}
