/*
 * Base screen for video features. initViews reads a "Video" path and a "Videos" list from the
 * intent and closes the screen when neither is usable; otherwise it adds back and export buttons
 * to the top bar and attaches a player controller that relays state changes to overridable hooks
 * and keeps the play button and time text in step. The export button pauses playback, then calls
 * startExport at once when ads are disabled, or later through onAdFinished after an interstitial.
 * Subclasses implement startExport and can use the subscriber from createExportSubscriber, which
 * drives a single non-cancelable progress dialog and reports to onExportFinished or onExportError.
 * onDestroy disposes the latest such subscriber.
 */
package tai.compress.videopicture.activty.function;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.h_2;
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer;
import com.xiao.nicevideoplayer.NoneVideoPlayerController;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.ArrayList;

import tai.compress.videopicture.App;
import tai.compress.videopicture.R;
import tai.compress.videopicture.ViewIds;
import tai.compress.videopicture.ad.AdActivity;
import tai.compress.videopicture.ad.AdConfig;

/**
 * Suppresses the lint warning for setText with the concatenated time text.
 */
@SuppressLint("SetTextI18n")
public abstract class BaseFunctionActivity extends AdActivity {
    private QMUITopBarLayout topBarLayout;
    private NiceVideoFilterPlayer videoPlayer;
    private QMUIAlphaImageButton voiceButton;
    private QMUIAlphaImageButton playButton;
    private TextView timeText;

    /**
     * Paths from the "Videos" extra; after initViews this is never null, just empty when the extra
     * is missing.
     */
    protected ArrayList<String> videoList;
    private Dialog progressDialog;
    /**
     * Latest subscriber built by createExportSubscriber, kept so onDestroy can dispose it.
     */
    private RxFFmpegSubscriber ffmpegSubscriber;
    /**
     * Path from the "Video" extra, or "" when the extra is absent.
     */
    private String videoPath = "";
    /**
     * Volume restored when unmuting; playVideo sets it.
     */
    private int savedVolume;

    private void initTopBar() {
        topBarLayout = findViewById(R.id.topBar);
        if (topBarLayout != null) {
            ImageButton backBtn = topBarLayout.addLeftBackImageButton();//返回按钮
            if (backBtn != null) {
                backBtn.setOnClickListener(v -> finish());//关闭这个活动
            }
        }
        if (topBarLayout != null) {
            ImageButton exportBtn = topBarLayout.addRightImageButton(R.mipmap.ic_export, R.id.topbar_right_btn);//导出按钮
            if (exportBtn != null) {
                exportBtn.setOnClickListener(v -> {
                    // The play button is selected while playing, so clicking it pauses the video
                    // before the export starts.
                    if (playButton != null && playButton.isSelected()) {//正在播放时
                        playButton.performClick();//暂停播放
                    }
                    // With ads enabled the export is deferred until onAdFinished.
                    if (AdConfig.adsDisabled) {
                        startExport();//已去除广告则直接导出
                    } else {
                        showInterstitialAd();
                    }
                });
            }
        }
    }

    private void initVideoPlayer() {
        videoPlayer = findViewById(R.id.video_player);
        voiceButton = findViewById(R.id.qib_voice);
        playButton = findViewById(R.id.qib_play);
        timeText = findViewById(R.id.tv_time);
        if (videoPlayer != null) {
            NoneVideoPlayerController controller = new NoneVideoPlayerController(this) {
                @Override
                protected void f(int playerState) {//播放器状态变化回调
                    // Relays player state codes to the hooks: 2 to onPrepared; 3 and 5 select the
                    // play button and call onPlaying; 4 and 6 deselect it and call onPaused; 8
                    // calls onCompletion; -1 and 7 deselect it and call onReset. Any other code is
                    // ignored.
                    switch (playerState) {
                        case 2:
                            k();
                            onPrepared();
                            return;
                        case 3:
                        case 5:
                            if (playButton != null) {
                                playButton.setSelected(true);
                            }
                            onPlaying();
                            return;
                        case 4:
                        case 6:
                            if (playButton != null) {
                                playButton.setSelected(false);
                            }
                            onPaused();
                            return;
                        case 8:
                            onCompletion();
                            return;
                        case -1:
                        case 7:
                            a();
                            if (playButton != null) {
                                playButton.setSelected(false);
                            }
                            onReset();
                            return;
                        default:
                            return;
                    }

                }

                @Override
                protected void l() {//更新播放时间
                    // Skipped when the layout has no tv_time view; otherwise the text is two
                    // formatted values joined by a slash.
                    if (timeText != null) {
                        String position = com.xiao.nicevideoplayer.c.a(b.getCurrentPosition());
                        String duration = com.xiao.nicevideoplayer.c.a(b.getDuration());
                        timeText.setText(position + "/" + duration);
                    }
                }

            };
            videoPlayer.setController(controller);//设置自定义的控制器
        }
        if (videoPlayer != null) {
            // isVoiceEnabled lets a subclass change the flag handed to the player here; it
            // defaults to true.
            videoPlayer.N(isVoiceEnabled());
        }
        // Starts playing the "Video" path right away unless a subclass returns false from
        // shouldAutoPlay.
        if (shouldAutoPlay()) {
            playVideo(videoPath);
        }
    }

    /**
     * Empty hooks that subclasses override to react to the player states relayed by the
     * controller.
     */
    protected void onPlaying() {
    }

    protected void onPrepared() {
    }

    protected void onCompletion() {
    }

    protected void onReset() {
    }

    protected void onPaused() {
    }

    /**
     * Besides starting playback, this rewires the mute and play buttons; each call replaces their
     * earlier listeners.
     */
    protected final void playVideo(String path) {
        if (videoPlayer != null) {
            videoPlayer.setUpStart(path);//使用文件路径开始播放
        }
        // A current volume of zero is taken as muted: with a maximum of 15, savedVolume becomes 7
        // (integer halving) and the voice button shows selected, so the first unmute sets 7 rather
        // than 0.
        savedVolume = videoPlayer != null ? videoPlayer.getVolume() : 0;
        if (savedVolume == 0) {
            savedVolume = (videoPlayer != null ? videoPlayer.getMaxVolume() : 0) / 2;
            if (voiceButton != null) voiceButton.setSelected(true);
        }
        if (voiceButton != null) {//静音切换
            voiceButton.setOnClickListener(it -> {
                // Selected means muted.
                if (it.isSelected()) {//当前静音则恢复音量
                    if (videoPlayer != null) {
                        videoPlayer.setVolume(savedVolume);
                    }
                    it.setSelected(false);
                } else {
                    if (videoPlayer != null) {
                        videoPlayer.setVolume(0);
                    }
                    it.setSelected(true);
                }
            });
        }
        if (playButton != null) {//播放/暂停切换
            playButton.setOnClickListener(it -> {
                // Calls i() only when both player checks are false; otherwise it pauses. With no
                // player, the condition holds but nothing is called.
                if ((videoPlayer == null || !videoPlayer.isPlaying()) && (videoPlayer == null || !videoPlayer.o())) {
                    if (videoPlayer != null) {
                        videoPlayer.i();
                    }
                } else {
                    if (videoPlayer != null) {
                        videoPlayer.pause();
                    }
                }
            });
        }
    }

    protected final void showProgressDialog(String title, int progress) {
        // Any dialog already showing is dismissed first, so only one progress dialog is shown at a
        // time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new Dialog(mActivity, R.style.CustomDialog);
        progressDialog.setContentView(R.layout.dialog_progress);
        // An empty title keeps the layout's own title text; updateProgressDialog depends on this
        // when it opens a dialog itself.
        if (title.length() > 0) {
            TextView tipText = progressDialog.findViewById(ViewIds.TV_DIALOG_TITLE);
            if (tipText != null) {
                tipText.setText(title);//显示标题
            }
        }
        ProgressBar progressBar = progressDialog.findViewById(ViewIds.PB_PROGRESS);
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        // Not cancelable, so the dialog stays until dismissProgressDialog runs.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected final void updateProgressDialog(int progress) {
        if (progressDialog != null && progressDialog.isShowing()) {//进度框正在显示
            ProgressBar pb = progressDialog.findViewById(ViewIds.PB_PROGRESS);
            if (pb != null) {
                pb.setProgress(progress);//更新进度条
            }
        } else {
            // With no dialog showing, the first progress update opens one, so an export need not
            // call showProgressDialog first.
            showProgressDialog("", progress);
        }
    }

    protected final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared so the next update creates a new dialog instead of touching a dismissed one.
        progressDialog = null;
    }

    protected final RxFFmpegSubscriber createExportSubscriber(String savePath) {
        // Each call overwrites the stored subscriber, so onDestroy disposes only the latest one.
        ffmpegSubscriber = new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                dismissProgressDialog();
                onExportFinished(savePath);
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                updateProgressDialog(progress);
            }

            // A cancel only closes the dialog; neither subclass callback runs.
            @Override
            public void onCancel() {
                dismissProgressDialog();
            }

            @Override
            public void onError(String message) {
                dismissProgressDialog();
                onExportError(message);
            }
        };
        return ffmpegSubscriber;
    }

    /**
     * Reached from the export button click or from the post in onAdFinished.
     */
    public abstract void startExport();

    protected void onExportFinished(String savePath) {
    }

    protected void onExportError(String msg) {
    }

    protected boolean isVoiceEnabled() {
        return true;
    }

    protected boolean shouldAutoPlay() {
        return true;
    }

    protected final String getVideoPath() {
        return videoPath;
    }

    @Override
    protected void initViews() {
        videoPath = getIntent().getStringExtra("Video");
        if (videoPath == null) {//没有传入视频路径则置为空
            videoPath = "";
        }
        videoList = getIntent().getStringArrayListExtra("Videos");
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        // The screen closes only when there is neither an existing "Video" file nor any "Videos"
        // entry; a missing file with two list entries still goes on. The return is needed because
        // finish does not stop this method.
        if (videoPath.length() == 0 || !new File(videoPath).exists()) {//视频路径为空或文件不存在
            if (videoList.isEmpty()) {//视频列表也为空
                Toast.makeText(this, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
                finish();//不再继续初始化界面
                return;
            }
        }
        initTopBar();
        initVideoPlayer();
    }

    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        if (topBarLayout != null) {
            // Posted so startExport runs on the main thread after the ad callback returns; without
            // a top bar no export starts here.
            topBarLayout.post(this::startExport);//广告结束后开始导出
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the app's temp path to h_2.f once super.onDestroy has run.
        h_2.f(App.getContext().getTempPath());
        // Only the subscriber from the latest createExportSubscriber call is disposed.
        if (ffmpegSubscriber != null) {//取消未完成的导出
            ffmpegSubscriber.dispose();
        }
        if (videoPlayer != null) {
            videoPlayer.P();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();//暂停播放
        }
    }
}
