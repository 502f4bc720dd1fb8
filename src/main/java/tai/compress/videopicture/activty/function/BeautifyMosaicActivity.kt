/*
 * Lets the user drag a rectangle over a playing video and writes a new video with FFmpeg's delogo
 * filter blurring that region. initViews reads the source path, starts playback and shows a hint
 * dialog, and the player controller resizes the crop overlay once the player reports state 8.
 * Saving runs in a chain: the storage permission, then an interstitial ad, then onAdFinished posts
 * runMosaic. runMosaic maps the crop edges to video pixels, builds the command and runs it through
 * the stored subscriber, which returns the output path as the activity result.
 */
package tai.compress.videopicture.activty.function

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.FrameLayout

import com.edmodo.cropper.CropImageView
import com.edmodo.cropper.cropwindow.edge.Edge
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.FileUtils
import com.quexin.pickmedialib.MediaUtils
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.NoneVideoPlayerController

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

import tai.compress.videopicture.App
import tai.compress.videopicture.R
import tai.compress.videopicture.ViewIds
import tai.compress.videopicture.ad.AdActivity
import tai.compress.videopicture.frames.PermissionHelper

/**
 * 视频加码赛克
 */
class BeautifyMosaicActivity : AdActivity() {

    companion object {
        /**
         * Callers pass the source path under the "PATH" extra key, which initViews reads and
         * onFinish reuses for the result.
         */
        fun createIntent(context: Context?, path: String): Intent {
            return Intent(context, BeautifyMosaicActivity::class.java).apply {
                putExtra("PATH", path)
            }
        }
    }

    /**
     * Kept as a field so onDestroy can dispose an FFmpeg run still in progress.
     */
    private var subscriber: RxFFmpegSubscriber? = null
    private lateinit var videoPath: String

    override fun getLayoutId(): Int = R.layout.activity_beautify_mosaic

    override fun initViews() {
        // A missing extra becomes an empty string, and the return below skips wiring any views for
        // it.
        videoPath = intent.getStringExtra("PATH") ?: ""
        if (videoPath.isEmpty()) {
            finish()
            return
        }

        findViewById<QMUIAlphaImageButton>(ViewIds.back).setOnClickListener {
            finish()
        }

        // Encoding does not start here; runMosaic is only reached from onAdFinished.
        findViewById<QMUIAlphaImageButton>(ViewIds.save).setOnClickListener {
            requestStoragePermission(
                onGranted = {
                    showInterstitialAd()
                }
            )
        }

        findViewById<NiceVideoPlayer>(ViewIds.video_player).apply {
            setController(createPlayerController())
            setUpStart(videoPath)
        }

        QMUIDialog.MessageDialogBuilder(this)
            .setMessage("拖动框到需要加马赛克的区域，确定即可！")
            .addAction("确定", object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                }
            })
            .show()

        showBannerAd(
            findViewById<FrameLayout>(ViewIds.banner_view),
            findViewById<FrameLayout>(ViewIds.banner_view2)
        )
    }

    /**
     * Only states 8 and 7 are handled; any other state is ignored.
     */
    private fun createPlayerController() = object : NoneVideoPlayerController(this) {
        override fun f(playerState: Int) {

            when (playerState) {
                // Fit the crop view to the video's aspect ratio
                8 -> {
                    val params = this@BeautifyMosaicActivity.findViewById<CropImageView>(ViewIds.crop_view).layoutParams
                    val videoRatio =
                        this@BeautifyMosaicActivity.findViewById<NiceVideoPlayer>(ViewIds.video_player).videoWidth / this@BeautifyMosaicActivity.findViewById<NiceVideoPlayer>(
                            ViewIds.video_player
                        ).videoHeight.toFloat()
                    // Example: a 1920x1080 video has ratio 1.78, and a 1080x1440 view has 0.75.
                    // The video is wider, so the width stays 1080 and the height becomes 1080 /
                    // 1.78 = 607. Otherwise the height is kept and the width is scaled.
                    if (videoRatio > this@BeautifyMosaicActivity.findViewById<CropImageView>(ViewIds.crop_view).width / this@BeautifyMosaicActivity.findViewById<CropImageView>(ViewIds.crop_view).height.toFloat()) {
                        params.width = this@BeautifyMosaicActivity.findViewById<CropImageView>(ViewIds.crop_view).width
                        params.height = (this@BeautifyMosaicActivity.findViewById<CropImageView>(ViewIds.crop_view).width / videoRatio).toInt()
                    } else {
                        params.width = (this@BeautifyMosaicActivity.findViewById<CropImageView>(ViewIds.crop_view).height * videoRatio).toInt()
                        params.height = this@BeautifyMosaicActivity.findViewById<CropImageView>(ViewIds.crop_view).height
                    }
                    this@BeautifyMosaicActivity.findViewById<CropImageView>(ViewIds.crop_view).layoutParams = params
                    // A blank bitmap of exactly the fitted size gives the crop view an image
                    // matching the video area to frame.
                    this@BeautifyMosaicActivity.findViewById<CropImageView>(ViewIds.crop_view)
                        .setImageBitmap(Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888))
                }

                7 -> {
                    this@BeautifyMosaicActivity.findViewById<NiceVideoPlayer>(ViewIds.video_player).i()
                }

                else -> {}
            }
        }
    }

    /**
     * onGranted runs only from onPermissionGranted; no other callback is overridden here.
     */
    private fun requestStoragePermission(onGranted: () -> Unit) = PermissionHelper.requestPermission(
        this,
        object : PermissionHelper.PermissionCallback {
            override fun onPermissionGranted() = onGranted()
        },
        Manifest.permission.MANAGE_EXTERNAL_STORAGE
    )

    override fun onAdFinished() {
        // post runs runMosaic on a later pass of the main thread rather than inside the ad
        // callback.
        findViewById<QMUIAlphaImageButton>(ViewIds.back).post { runMosaic() }
    }

    private fun runMosaic() {

        // Playback is paused if the player is playing or if o() returns true.
        val needPause =
            findViewById<NiceVideoPlayer>(ViewIds.video_player).isPlaying || findViewById<NiceVideoPlayer>(
                ViewIds.video_player
            ).o()
        if (needPause) {
            findViewById<NiceVideoPlayer>(ViewIds.video_player).pause()
        }

        // The loading view is hidden again in onError and onFinish.
        showLoading("")
        // Map the crop window from view coordinates to video pixels
        val x =
            (Edge.LEFT.coordinate * findViewById<NiceVideoPlayer>(ViewIds.video_player).videoWidth / findViewById<CropImageView>(
                ViewIds.crop_view
            ).width).toInt()
        // Example: with the LEFT edge at 270 in a 1080-wide view and a 1920-wide video, x = 270 *
        // 1920 / 1080 = 480. Edge coordinates are read from the cropper's static Edge values, so
        // they reflect the last dragged window.
        val y =
            (Edge.TOP.coordinate * findViewById<NiceVideoPlayer>(ViewIds.video_player).videoHeight / findViewById<CropImageView>(
                ViewIds.crop_view
            ).height).toInt()
        // Example: a RIGHT edge at 810 maps to 1440, so w = 1440 - 480 - 1 = 959. The region ends
        // one pixel before the mapped right edge, and h is derived the same way.
        val w =
            (Edge.RIGHT.coordinate * findViewById<NiceVideoPlayer>(ViewIds.video_player).videoWidth / findViewById<CropImageView>(
                ViewIds.crop_view
            ).width).toInt() - x - 1
        val h =
            (Edge.BOTTOM.coordinate * findViewById<NiceVideoPlayer>(ViewIds.video_player).videoHeight / findViewById<CropImageView>(
                ViewIds.crop_view
            ).height).toInt() - y - 1

        // The output keeps the source file name's extension, so the container matches the input;
        // a name without one gives mp4.
        val outputPath =
            "${App.getContext().getOutputDir()}/${FileUtils.createFileName()}.${videoPath.substringAfterLast('/').substringAfterLast('.', "mp4")}"

        // The arguments are input, filter, then the output path as the last positional argument.
        // No overwrite flag is passed, but each name comes from FileUtils.createFileName.
        val commandList = RxFFmpegCommandList().apply {
            append("-i")
            append(videoPath)
            append("-filter_complex")
            // With the numbers above, this reads "delogo=x=480:y=...:w=959:...". show=0 keeps
            // delogo from drawing its outline on the result.
            append("delogo=x=$x:y=$y:w=$w:h=$h:show=0")
            append(outputPath)
        }

        subscriber = object : RxFFmpegSubscriber() {
            override fun onCancel() = println("mosaic-onCancel")

            override fun onError(message: String?) {
                println("mosaic-onError")
                hideLoading()
                showTip(
                    findViewById<QMUIAlphaImageButton>(ViewIds.back),
                    "导出失败，可能视频被处理过或格式支持"
                )
            }

            // The steps run in this order: hide loading, refresh media for the new file, then hand
            // the path back under the same "PATH" key before finishing.
            override fun onFinish() {
                println("mosaic-onFinish")
                hideLoading()
                MediaUtils.refreshMedia(
                    mContext,
                    outputPath
                )
                findViewById<NiceVideoPlayer>(ViewIds.video_player)?.M()
                setResult(RESULT_OK, Intent().putExtra("PATH", outputPath))
                finish()
            }

            override fun onProgress(progress: Int, progressTime: Long) =
                println("mosaic-onProgress: $progress")
        }

        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(commandList.build())
            .subscribe(subscriber)
    }

    /**
     * Playback stops whenever the activity leaves the foreground, while an FFmpeg run keeps going.
     */
    override fun onPause() {
        super.onPause()
        findViewById<NiceVideoPlayer>(ViewIds.video_player).pause()
    }

    override fun onDestroy() {
        findViewById<NiceVideoPlayer>(ViewIds.video_player)?.L()
        // The subscriber is disposed before super.onDestroy, and only if a run was ever started.
        subscriber?.dispose()
        super.onDestroy()
    }
}
