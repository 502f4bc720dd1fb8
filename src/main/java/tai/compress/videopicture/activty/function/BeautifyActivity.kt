/*
 * Edits a video in one ffmpeg run. The selected filter, a frame colour drawn as a box around the
 * picture and an optional caption are joined into one -vf chain and encoded to a new MP4 in the
 * output folder. workPath starts as the incoming video and is replaced by the mosaic screen's
 * result. Later mosaic rounds and the export therefore both work on the latest version.
 */
package tai.compress.videopicture.activty.function

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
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
import tai.compress.videopicture.adapter.ColorPickerAdapter
import tai.compress.videopicture.adapter.FilterAdapter
import tai.compress.videopicture.adapter.FrameAdapter
import tai.compress.videopicture.adapter.TypefaceAdapter
import tai.compress.videopicture.entity.FrameModel
import java.io.File

/**
 * 视频美化: a filter, a frame, a text in a typeface and colour, and mosaic boxes, all burnt into
 * the exported video.
 */
class BeautifyActivity : BaseFunctionActivity() {
    companion object {
        fun start(context: Context?, path: String) {
            context?.startActivity<BeautifyActivity>("Video" to path)
        }
    }

    private var workPath = ""
    /**
     * Stays null until a frame is tapped, and while null no box is drawn.
     */
    private var frame: FrameModel? = null
    /**
     * Filled in the same order as the typeface list, so a typeface's position in its adapter
     * indexes its font file here.
     */
    private val fontFiles = ArrayList<String>()
    private lateinit var filterAdapter: FilterAdapter
    private lateinit var frameAdapter: FrameAdapter
    private lateinit var typefaceAdapter: TypefaceAdapter
    private lateinit var colorAdapter: ColorPickerAdapter

    /** The mosaic screen's result becomes the video worked on. */
    private val mosaicLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val path = result.data?.getStringExtra("PATH")
        // A cancelled mosaic screen, or one without a PATH extra, leaves the current video as it
        // was.
        if (result.resultCode == RESULT_OK && path != null) {
            workPath = path
            playVideo(path)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_beautify

    /**
     * Shared by the four pickers: puts the given adapter in a horizontal list.
     */
    private fun list(id: Int, adapter: RecyclerView.Adapter<*>) = findViewById<RecyclerView>(id).run {
        layoutManager = LinearLayoutManager(this@BeautifyActivity, RecyclerView.HORIZONTAL, false)
        this.adapter = adapter
    }

    override fun initViews() {
        super.initViews()
        // Setup stops here when the screen is already finishing after the base setup.
        if (isFinishing) return
        workPath = videoPath
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("视频美化")
        filterAdapter = FilterAdapter(ContextCompat.getColor(this, R.color.colorPrimary))
        filterAdapter.setOnItemClickListener { _, _, position -> filterAdapter.setSelectedPosition(position) }
        list(R.id.recycler_filter, filterAdapter)
        frameAdapter = FrameAdapter()
        frameAdapter.setOnItemClickListener { _, _, position -> frame = frameAdapter.getItem(position) }
        list(R.id.recycler_frame, frameAdapter)
        // ffmpeg draws text from a font file, so the bundled fonts are copied out of the assets.
        val typefaces = ArrayList<Typeface>()
        assets.list("typeface")?.forEach {
            // Each launch copies the fonts again, over any file of the same name in the temp
            // folder.
            val file = File(App.getContext().getTempPath(), it)
            assets.open("typeface/$it").use { input -> file.outputStream().use { output -> input.copyTo(output) } }
            fontFiles.add(file.path)
            typefaces.add(Typeface.createFromFile(file))
        }
        typefaceAdapter = TypefaceAdapter()
        typefaceAdapter.setList(typefaces)
        typefaceAdapter.setOnItemClickListener { _, _, position -> typefaceAdapter.setSelectedPosition(position) }
        list(R.id.recycler_typeface, typefaceAdapter)
        colorAdapter = ColorPickerAdapter(arrayListOf(Color.WHITE, Color.YELLOW, Color.RED, Color.GREEN, Color.CYAN, Color.BLACK))
        colorAdapter.setOnItemClickListener { _, _, position -> colorAdapter.setSelectedPosition(position) }
        list(R.id.recycler_color, colorAdapter)
        findViewById<android.view.View>(R.id.tv_mosaic).setOnClickListener {
            mosaicLauncher.launch(BeautifyMosaicActivity.createIntent(this, workPath))
        }
    }

    /** The ffmpeg video filters for the chosen filter, frame and text. */
    internal fun videoFilters(text: String): String {
        val filters = ArrayList<String>()
        filterAdapter.selectedItem?.filter?.takeIf { it.isNotEmpty() }?.let { filters.add(it) }
        // A box as large as the picture with thickness ih/20 frames the video, e.g. 54 px on a
        // 1080-high video. An empty or missing colour adds no box.
        frame?.color?.takeIf { it.isNotEmpty() }?.let { filters.add("drawbox=x=0:y=0:w=iw:h=ih:color=$it:t=ih/20") }
        // A caption needs text and at least one font; with no fonts the text is left out.
        if (text.isNotEmpty() && fontFiles.isNotEmpty()) {
            // The text sits inside single quotes in the filter option, so straight apostrophes
            // become the typographic right quote. Colons are escaped because they separate
            // options. Backslashes and percent signs get extra escaping for both the filter graph
            // and drawtext's own text expansion.
            val escaped = text.replace("\\", "\\\\\\\\").replace("'", "\u2019").replace(":", "\\:").replace("%", "\\\\\\%")
            // Drops the alpha byte: Color.RED, 0xFFFF0000, becomes 0xFF0000.
            val color = String.format("0x%06X", 0xFFFFFF and colorAdapter.selectedItem!!)
            // The font size is a tenth of the height, and the text is centred across and raised a
            // tenth of the height above the bottom. On a 720-high video that gives font size 72,
            // with the text ending 72 px above the lower edge.
            filters.add("drawtext=fontfile='${fontFiles[typefaceAdapter.selectedPosition]}':text='$escaped':fontcolor=$color" +
                    ":fontsize=h/10:x=(w-text_w)/2:y=h-text_h-h/10")
        }
        // Order matters: the filter runs first, then the box, then the caption on top. An empty
        // result means no -vf option at all.
        return filters.joinToString(",")
    }

    override fun startExport() {
        // Each export gets a new file name in the output folder.
        val savePath = "${App.getContext().getOutputDir()}/${FileUtils.createFileName()}.mp4"
        val command = RxFFmpegCommandList().append("-i").append(workPath)
        val filters = videoFilters(findViewById<EditText>(R.id.et_text).text.toString().trim())
        if (filters.isNotEmpty()) command.append("-vf").append(filters)
        command.append("-c:v").append("libx264").append("-preset").append("veryfast").append("-c:a").append("aac").append(savePath)
        showProgressDialog("正在导出...", 0)
        RxFFmpegInvoke.getInstance().runCommandRxJava(command.build()).subscribe(createExportSubscriber(savePath))
    }

    override fun onExportFinished(savePath: String) = showResult(this, savePath)

    override fun onExportError(msg: String?) = toast("导出失败")
}
