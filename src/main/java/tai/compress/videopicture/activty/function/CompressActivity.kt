/*
 * Re-encodes the video with x264 at constant quality 30 and AAC audio at 64 kbit/s, scaled down to
 * the height of the chosen mode. It then registers and plays the result through showResult, which
 * BeautifyActivity shares.
 */
package tai.compress.videopicture.activty.function

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.FileUtils
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import tai.compress.videopicture.App
import tai.compress.videopicture.R
import tai.compress.videopicture.activty.SimplePlayer
import tai.compress.videopicture.adapter.CompressModeAdapter

/**
 * 视频压缩: re-encodes the video at the chosen height into the output folder.
 */
class CompressActivity : BaseFunctionActivity() {
    companion object {
        fun start(context: Context?, path: String) {
            context?.startActivity<CompressActivity>("Video" to path)
        }
    }

    /**
     * Index-aligned with the three mode labels below, so the selected position picks the height.
     */
    private val heights = intArrayOf(720, 480, 360)
    private lateinit var modeAdapter: CompressModeAdapter

    override fun getLayoutId(): Int = R.layout.activity_compress

    override fun initViews() {
        super.initViews()
        if (isFinishing) return
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("视频压缩")
        modeAdapter = CompressModeAdapter(arrayListOf("高清 720P", "标清 480P", "流畅 360P"))
        modeAdapter.setOnItemClickListener { _, _, position -> modeAdapter.setSelectedPosition(position) }
        findViewById<RecyclerView>(R.id.recycler_mode).run {
            layoutManager = LinearLayoutManager(this@CompressActivity)
            adapter = modeAdapter
        }
    }

    override fun startExport() {
        // heights has three entries, so selectedPosition has to be 0 to 2.
        val height = heights[modeAdapter.selectedPosition]
        val savePath = "${App.getContext().getOutputDir()}/${FileUtils.createFileName()}.mp4"
        // The height is the chosen one, or the source's if smaller, so nothing is enlarged,
        // rounded down to even: a 361-high source at 480 becomes 360. Width -2 follows the aspect
        // ratio and is kept even.
        val command = RxFFmpegCommandList().append("-i").append(videoPath)
            .append("-vf").append("scale=-2:'trunc(min($height,ih)/2)*2'")
            .append("-c:v").append("libx264").append("-crf").append("30").append("-preset").append("veryfast")
            .append("-c:a").append("aac").append("-b:a").append("64k").append(savePath)
        showProgressDialog("正在压缩...", 0)
        RxFFmpegInvoke.getInstance().runCommandRxJava(command.build()).subscribe(createExportSubscriber(savePath))
    }

    override fun onExportFinished(savePath: String) = showResult(this, savePath)

    override fun onExportError(msg: String?) = toast("导出失败")
}

/** Lets the media store scan the exported video and plays it. */
internal fun showResult(activity: BaseFunctionActivity, savePath: String) {
    com.quexin.pickmedialib.MediaUtils.refreshMedia(activity, savePath)
    activity.toast("已保存到 $savePath")
    activity.startActivity<SimplePlayer>("VIDEO" to savePath, "title" to "导出结果")
}
