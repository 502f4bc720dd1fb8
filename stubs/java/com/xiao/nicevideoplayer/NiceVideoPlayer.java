// Stand-in for the video player library (not served here), over android.media.MediaPlayer.
// States reported to the controller: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
// 4 paused, 5 buffering while playing, 6 buffering while paused, 7 completed, 8 video size known.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    private final AudioManager audioManager;
    private final TextureView textureView;
    private MediaPlayer mediaPlayer;
    private NiceVideoPlayerController controller;
    private String url;
    private int state;
    private int videoWidth;
    private int videoHeight;
    private ViewGroup normalParent;
    private ViewGroup.LayoutParams normalParams;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setController(NiceVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.b = this;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the video to play. */
    public void N(String url, Map<String, String> headers) {
        this.url = url;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            videoWidth = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException unreadable) {
            videoWidth = 0;
            videoHeight = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing to free.
            }
        }
    }

    private static int parse(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    /** Plays the video from the start, in place of the one playing. */
    public void setUpStart(String url) {
        M();
        N(url, null);
        start();
    }

    public void start() {
        if (state != 0) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        // The picture shows only if the texture is ready at this moment. The library's player
        // waits for onSurfaceTextureAvailable before it prepares.
        if (textureView.isAvailable()) {
            mediaPlayer.setSurface(new Surface(textureView.getSurfaceTexture()));
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(2);
            setState(8);
            mp.start();
            setState(3);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(7));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(-1);
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
            setState(1);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(-1);
        }
    }

    private void setState(int state) {
        this.state = state;
        if (controller != null) {
            controller.f(state);
        }
    }

    /** Plays again after a pause, a completion or an error. */
    public void i() {
        if (state == 4 || state == 7) {
            mediaPlayer.start();
            setState(3);
        } else if (state == -1 || state == 0) {
            M();
            start();
        }
    }

    public void pause() {
        if (state == 3) {
            mediaPlayer.pause();
            setState(4);
        }
    }

    public boolean isPlaying() {
        return state == 3;
    }

    /** Whether it is buffering while playing. */
    public boolean o() {
        return state == 5;
    }

    public long getDuration() {
        return mediaPlayer == null || state <= 1 ? 0 : mediaPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mediaPlayer == null || state <= 1 ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /** Whether the player fills the screen. */
    public boolean b() {
        return normalParent != null;
    }

    /** Fills the screen with the player. */
    public void enterFullScreen() {
        if (b()) {
            return;
        }
        // This only moves the view into the content root. The library's enterFullScreen also hides
        // the action bar, turns the activity to landscape and tells the controller of the new
        // mode.
        normalParent = (ViewGroup) getParent();
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Leaves full screen; returns whether it was in full screen. */
    public boolean c() {
        if (!b()) {
            return false;
        }
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalParams);
        normalParent = null;
        return true;
    }

    /** Releases the media player. */
    public void M() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = 0;
    }

    /** Releases the media player and leaves full screen. */
    public void L() {
        c();
        M();
    }
}
