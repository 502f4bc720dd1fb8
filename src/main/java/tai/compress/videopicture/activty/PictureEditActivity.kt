/*
 * Runs a one-picture editor: the path comes in as an intent extra, Glide loads it into
 * magic_image, and each of eight tabs (filter, graffiti, text, crop, adjust, mosaic, overlay,
 * beauty) edits it through its own panel and view. Leaving a tab calls applyEditTab, which asks
 * whether to keep that tab's work; kept work is written back through showBitmap or
 * fitPictureBitmap, and both also call updateEditBitmap so mosaic_view and crop_view start from
 * the latest committed picture. Adding text, picking an overlay image, saving and filters at
 * position 3 or later first store a code in pendingAction and show an interstitial ad, and
 * onAdFinished then runs that action once. Saving sets the saving flag, commits the open tab the
 * same way, and showEditView then calls requestPermission instead of reopening crop or mosaic.
 */
package tai.compress.videopicture.activty

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout
import com.quexin.pickmedialib.PickerConfig
import com.quexin.pickmedialib.PickerResult
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing
import com.zero.magicshow.core.widget.TwoLineSeekBar
import com.zero.magicshow.stickers.e_2
import h.e.a.k.b.c.b
import kotlinx.android.synthetic.main.activity_picture_edit.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import tai.compress.videopicture.App
import tai.compress.videopicture.R
import tai.compress.videopicture.ad.AdActivity
import tai.compress.videopicture.adapter.PictureColorAdapter
import tai.compress.videopicture.adapter.PictureFilterAdapter
import tai.compress.videopicture.adapter.PictureOverlayAdapter
import tai.compress.videopicture.adapter.PictureTypefaceAdapter
import tai.compress.videopicture.entity.PictureOverlingModel
import tai.compress.videopicture.entity.RefreshWorksEvent
import tai.compress.videopicture.frames.PermissionHelper
import tai.compress.videopicture.view.ColorPickerDialog
import kotlin.concurrent.thread
import kotlin.math.roundToInt

class PictureEditActivity : AdActivity() {
    companion object {
        /**
         * A null context starts nothing; the path travels under the "Picture" key that initViews
         * reads back.
         */
        fun start(ctx: Context?, picture: String) {
            ctx?.startActivity<PictureEditActivity>("Picture" to picture)
        }
    }

    /**
     * Assigned in initViews only after the extra is checked as non-empty, and loadPicture is
     * posted after that assignment, so it is set before it is read.
     */
    private lateinit var picturePath: String
    /**
     * Unedited picture captured on the first beauty change, so each new slider setting starts from
     * it rather than stacking on the previous result; confirmBeauty sets it back to null.
     */
    private var originalBitmap: Bitmap? = null

    private lateinit var overlyingAdapter: PictureOverlayAdapter

    private var pickLauncher: ActivityResultLauncher<PickerConfig>? = null

    private lateinit var typefaceAdapter: PictureTypefaceAdapter
    private lateinit var textColorAdapter: PictureColorAdapter
    private lateinit var graffitiColorAdapter: PictureColorAdapter
    /**
     * Stays 0 until loadTypefacesAndColors sets it to the first real color (colorData[1]).
     */
    private var textColor = 0

    /**
     * These six fields hold raw slider positions, not effect strengths; computeAdjustValue maps
     * them. Their defaults (contrast -50, the rest 0) are the same ones confirmAdjust compares
     * against and clearAdjustFields restores.
     */
    private var brightness = 0f
    private var contrast = -50f
    private var exposure = 0f
    private var hue = 0f
    private var saturation = 0f
    private var sharpness = 0f

    /**
     * While true, the confirm methods leave their panels visible and showEditView takes the
     * permission branch instead of reshowing crop or mosaic.
     */
    private var saving = false
    /**
     * Action to run after the interstitial ad: 1 filter, 2 add text, 3 pick overlay image, 4 save;
     * -1 means none, and onAdFinished resets it to -1.
     */
    private var pendingAction = -1
    /**
     * Filter position waiting for the ad to finish; only positions 3 and up wait, and onAdFinished
     * sets it back to -1 once applied.
     */
    private var filterIndex = -1

    //滤镜
    private lateinit var filterAdapter: PictureFilterAdapter

    //调整
    private var adjustType = b.BRIGHTNESS

    /**
     * Reached only through onAdFinished with pendingAction 2; the new text sticker takes the
     * current textColor, the selected typeface and the text alpha bar.
     */
    private fun showAddTextDialog() {
        com.qmuiteam.qmui.widget.dialog.QMUIDialog.EditTextDialogBuilder(this).run {
            setTitle("添加文字")
            setPlaceholder("请输入文字")
            addAction("取消") { dialog, _ ->
                dialog.dismiss()
            }
            addAction("确定") { dialog, _ ->
                val text = editText.text.toString()
                // An empty entry shows a toast and keeps the dialog open, so no blank text sticker
                // is created.
                if (text.isEmpty()) {
                    toast("请输入文字！")
                } else {
                    dialog.dismiss()
                    // The last argument is 255 minus the alpha bar's progress, so progress 0
                    // passes 255 and progress 55 passes 200.
                    com.zero.magicshow.stickers.d_2.a(
                        sticker_view,
                        text,
                        textColor,
                        typefaceAdapter.getSelectedItem(),
                        255 - seek_bar_text_alpha.progress
                    )
                }
            }
            show()
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so one of the two listeners
     * always runs before it closes; each caller ends both listeners in showEditView.
     */
    private fun showConfirmDialog(message: String, cancelListener: () -> Unit, applyListener: () -> Unit) {
        com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(this).run {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setMessage(message)
            addAction("取消") { dialog, _ ->
                cancelListener.invoke()
                dialog.dismiss()
            }
            addAction("应用") { dialog, _ ->
                applyListener.invoke()
                dialog.dismiss()
            }
            show()
        }
    }


    /**
     * Both bars act only when a drag ends, so the pixel work in applyBeautyFilter runs once per
     * gesture rather than on every progress step.
     */
    private fun setupBeautySeekBars() {
        seek_bar_beauty1.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                applyBeautyFilter()
            }
        })
        seek_bar_beauty2.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                applyBeautyFilter()
            }
        })
    }

    private fun setupOverlayControls() {
        // Keeps the overlay list in step with sticker_view when a sticker of type b is deleted
        // there.
        sticker_view.setOnDeleteStickerListener { sticker ->
            if (sticker is com.zero.magicshow.stickers.b) overlyingAdapter.removeBySticker(sticker)
        }
        // A b sticker shows the overlay alpha bar at 255 minus t(); an e_2 sticker only moves the
        // text alpha bar and leaves the overlay bar's visibility as it was; any other sticker
        // hides the overlay bar.
        sticker_view.setOnCheckStickerListener { sticker ->
            if (sticker is com.zero.magicshow.stickers.b) {
                tv_overlying_alpha.visibility = View.VISIBLE
                seek_bar_overlying_alpha.visibility = View.VISIBLE
                seek_bar_overlying_alpha.progress = 255 - sticker.t()
            } else {
                if (sticker is e_2) seek_bar_text_alpha.progress = 255 - sticker.u()
                else {
                    tv_overlying_alpha.visibility = View.INVISIBLE
                    seek_bar_overlying_alpha.visibility = View.INVISIBLE
                }
            }
        }
        seek_bar_overlying_alpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Writes the value back inverted the same way it was read, 255 minus progress, and
            // invalidates so the view redraws.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val currentSticker = sticker_view.currentSticker
                if (currentSticker is com.zero.magicshow.stickers.b) {
                    currentSticker.u(255 - seek_bar_overlying_alpha.progress)
                    sticker_view.invalidate()
                }
            }
        })

        // Registered during initViews, before the activity starts, which registerForActivityResult
        // requires; it is launched later from onAdFinished with pendingAction 3.
        pickLauncher = registerForActivityResult(com.quexin.pickmedialib.PickMediaContract(), ActivityResultCallback<PickerResult> { result ->
            if (result.isSuccess) {
                // Only the first picked item is used; one sticker is created and added both to the
                // overlay list and to sticker_view.
                Glide.with(this@PictureEditActivity)
                    .load(result.mediaList[0].path)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            val sticker = com.zero.magicshow.stickers.b(resource)
                            val overlyingModel =
                                PictureOverlingModel(sticker, result.mediaList[0].path)
                            overlyingAdapter.addData(overlyingModel)
                            sticker_view.a(sticker)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
        })

        // Picking an overlay image waits for the ad; onAdFinished launches the picker.
        iv_picture_sticker.setOnClickListener {
            pendingAction = 3
            showInterstitialAd()
        }

        // Created after the listeners above that refer to it; those lambdas run only on later user
        // events, by which point the adapter exists.
        overlyingAdapter = PictureOverlayAdapter()
        overlyingAdapter.setOnItemClickListener { _, _, position ->
            sticker_view.currentSticker = overlyingAdapter.getItem(position).sticker
        }
        recycler_overlying.run {
            layoutManager = LinearLayoutManager(this@PictureEditActivity, RecyclerView.HORIZONTAL, false)
            adapter = overlyingAdapter
        }
    }

    /**
     * Sets up the typeface and text-color lists, the text alpha bar and the add-text button, then
     * starts loading the data those lists show.
     */
    private fun setupTextControls() {
        typefaceAdapter = PictureTypefaceAdapter()
        textColorAdapter = PictureColorAdapter()
        typefaceAdapter.setOnItemClickListener { _, _, position ->
            if (typefaceAdapter.setSelectedPosition(position)) {
                val currentSticker = sticker_view.currentSticker
                if (currentSticker is e_2) {
                    currentSticker.C(
                        typefaceAdapter.getItem(position)
                    )
                    currentSticker.x()
                    sticker_view.invalidate()
                }
            }
        }
        recycler_text_typeface.run {
            layoutManager = LinearLayoutManager(this@PictureEditActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = typefaceAdapter
        }
        // Position 0 is the placeholder entry (the 0 added first in loadTypefacesAndColors) and
        // opens a color picker seeded with the current textColor; other positions are preset
        // colors.
        textColorAdapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                ColorPickerDialog(false).run {
                    setColor(textColor)
                    setOnColorListener(object : ColorPickerDialog.OnColorListener {
                        override fun onColorSelected(color: Int) {
                            // A custom color marks position 0 as the selection, so the placeholder
                            // stands for whatever color was picked.
                            textColorAdapter.setSelectedPosition(0)
                            applyTextColor(color)
                        }
                    })
                    show(supportFragmentManager, "TEXT_COLOR")
                }
            } else {
                // setSelectedPosition returning false leaves the current color unchanged.
                if (textColorAdapter.setSelectedPosition(position)) applyTextColor(textColorAdapter.getItem(position))
            }
        }
        recycler_text_color.run {
            layoutManager = LinearLayoutManager(this@PictureEditActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = textColorAdapter
        }
        // Same inverted 255-minus mapping as the overlay alpha bar, applied only to text stickers.
        seek_bar_text_alpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val currentSticker = sticker_view.currentSticker
                if (currentSticker is e_2) {
                    currentSticker.y(255 - seek_bar_text_alpha.progress)
                    sticker_view.invalidate()
                }
            }
        })
        iv_add_text.setOnClickListener {
            pendingAction = 2
            showInterstitialAd()
        }
        // Must come after typefaceAdapter and textColorAdapter are created above, and after
        // graffitiColorAdapter, because the load's UI callback fills all three.
        loadTypefacesAndColors()
    }

    //编辑界面初始化
    private fun setupEditors() {
        // The order matters: setupGraffitiControls creates graffitiColorAdapter before
        // setupTextControls starts the color load that fills it.
        setupEditTabs()
        setupFilterList()
        setupGraffitiControls()
        setupTextControls()
        setupCropList()
        setupAdjustControls()
        // The mosaic panel's two buttons go straight to mosaic_view: w() for the undo button,
        // redo() for the redo button.
        tv_mosaic_undo.setOnClickListener {
            mosaic_view.w()
        }
        tv_mosaic_redo.setOnClickListener {
            mosaic_view.redo()
        }
        setupOverlayControls()
        setupBeautySeekBars()
    }

    /**
     * Tab positions 0–7 follow this array, and applyEditTab, onTabSelected and showEditView all
     * switch on these numbers.
     */
    private fun setupEditTabs() {
        arrayOf("滤镜", "涂鸦", "文字", "裁剪", "调整", "马赛克", "叠加", "美颜美白").forEach {
            tl_edit.addTab(tl_edit.newTab().apply {
                text = it
            })
        }
        tl_edit.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // 离开当前编辑页时确认或撤销该页的修改
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                applyEditTab(tab?.position)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            // Only shows the entered tab's panel; hiding happens in the confirm methods called
            // from onTabUnselected.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> recycler_picture_filter.visibility = View.VISIBLE
                    1 -> {
                        graffiti_view.visibility = View.VISIBLE
                        cl_graffiti.visibility = View.VISIBLE
                    }
                    2 -> cl_text.visibility = View.VISIBLE
                    3 -> cl_crop.visibility = View.VISIBLE
                    4 -> {
                        // Checking brightness fires the radio group listener only when brightness
                        // isn't already checked, which is why clearAdjustFields clears the check
                        // after a commit or cancel.
                        magic_image.setFilter(b.IMAGE_ADJUST)

                        cl_adjust.visibility = View.VISIBLE
                        rg_adjust.check(R.id.rb_adjust_brightness)
                    }
                    5 -> cl_mosaic.visibility = View.VISIBLE
                    6 -> cl_overlying.visibility = View.VISIBLE
                    7 -> cl_beauty.visibility = View.VISIBLE
                }
            }

        })
    }

    /**
     * The crop tab: a ratio list sets crop_view's aspect rules, and the OK button replaces the
     * picture with the cropped part.
     */
    private fun setupCropList() {
        recycler_crop.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_crop.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val ratioAdapter = h.e.a.i.a().apply {
            i(ContextCompat.getColor(this@PictureEditActivity, R.color.colorPrimary))
            j(-1)
            // Fixed-ratio mode follows e(), and a() and b() are passed as the aspect values only
            // when e() is true.
            k { ratio ->
                crop_view.setFixedAspectRatio(ratio.e())
                if (ratio.e()) {
                    crop_view.setAspectRatio(ratio.a(), ratio.b())
                }
            }
        }
        recycler_crop.adapter = ratioAdapter
        iv_crop_ok.setOnClickListener {
            // The crop goes through fitPictureBitmap because the aspect may change; that also
            // loads the crop into crop_view, so a second crop works on the first one's result.
            val croppedBitmap = crop_view.croppedImage
            fitPictureBitmap(croppedBitmap)
        }
    }

    /**
     * Picking a filter stores the position and pendingAction 1 first; positions 0–2 are applied
     * and selected at once, and later positions wait for the ad.
     */
    private fun setupFilterList() {
        filterAdapter = PictureFilterAdapter()
        filterAdapter.setOnItemClickListener { _, _, position ->
            if (filterAdapter.canSelect(position)) {
                filterIndex = position
                pendingAction = 1
                if (filterIndex < 3) {
                    magic_image.setFilter(filterAdapter.getItem(position))
                    filterAdapter.setSelectedPosition(filterIndex)
                } else {
                    showInterstitialAd()
                }
            }
        }
        recycler_picture_filter.run {
            layoutManager = LinearLayoutManager(this@PictureEditActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = filterAdapter
        }
    }

    /**
     * Graffiti tab: a color list with a custom-color entry at 0, a pen/eraser toggle and one size
     * bar shared by both modes.
     */
    private fun setupGraffitiControls() {
        graffitiColorAdapter = PictureColorAdapter()
        graffitiColorAdapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                ColorPickerDialog(false).run {
                    setColor(graffiti_view.color)
                    setOnColorListener(object : ColorPickerDialog.OnColorListener {
                        override fun onColorSelected(color: Int) {
                            graffitiColorAdapter.setSelectedPosition(0)
                            graffiti_view.color = color
                        }
                    })
                    show(supportFragmentManager, "GRAFFITI_COLOR")
                }
            } else {
                if (graffitiColorAdapter.setSelectedPosition(position)) {
                    graffiti_view.color = textColorAdapter.getItem(position)
                }
            }
        }
        recycler_graffiti_color.run {
            layoutManager = LinearLayoutManager(this@PictureEditActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = graffitiColorAdapter
        }
        qib_eraser.setOnClickListener {
            // Clicking an already selected toggle does nothing; otherwise selection moves over and
            // the size bar shows the eraser width.
            if (!it.isSelected) {
                qib_graffiti.isSelected = false
                it.isSelected = true
                graffiti_view.setEraser(true)
                // The bar stores width minus 5, so a width of 5 shows as progress 0 and 25 as 20.
                seek_bar_size.progress = graffiti_view.eraserWidth.toInt() - 5
            }
        }
        qib_graffiti.run {
            // The pen starts selected, matching graffiti_view's starting mode.
            isSelected = true
            setOnClickListener {
                if (!it.isSelected) {
                    qib_eraser.isSelected = false
                    it.isSelected = true
                    graffiti_view.setEraser(false)
                    seek_bar_size.progress = graffiti_view.graffitiWidth.toInt() - 5
                }
            }
        }

        seek_bar_size.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // The inverse of the minus-5 mapping: progress 0 sets width 5. c() decides whether the
            // eraser or the pen width is set.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (graffiti_view.c()) {
                    graffiti_view.setEraserWidth(seek_bar_size.progress + 5F)
                } else {
                    graffiti_view.setGraffitiWidth(seek_bar_size.progress + 5F)
                }
            }
        })
    }

    /**
     * Each radio button records adjustType, resets the shared bar with w() and x(), then restores
     * that type's stored position, so switching types keeps each type's own value.
     */
    private fun setupAdjustControls() {
        rg_adjust.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rb_adjust_brightness -> {
                    adjustType = b.BRIGHTNESS
                    two_line_seek_bar.w()
                    two_line_seek_bar.x(-100, 100, 0, 1.0f)
                    two_line_seek_bar.setValue(brightness)
                }
                R.id.rb_adjust_contrast -> {
                    adjustType = b.CONTRAST
                    two_line_seek_bar.w()
                    // Contrast passes -50 where the other types pass 0, the same value as the
                    // contrast field's default.
                    two_line_seek_bar.x(-100, 100, -50, 1.0f)
                    two_line_seek_bar.setValue(contrast)
                }
                R.id.rb_adjust_exposure ->{
                        adjustType = b.EXPOSURE
                        two_line_seek_bar.w()
                        two_line_seek_bar.x(-100, 100, 0, 1.0f)
                        two_line_seek_bar.setValue(exposure)
                    }
                R.id.rb_adjust_hue  ->{
                            adjustType = b.HUE
                            two_line_seek_bar.w()
                            // Hue is the only type passed 0 and 360 here; the others get -100 and
                            // 100.
                            two_line_seek_bar.x(0, 360, 0, 1.0f)
                            two_line_seek_bar.setValue(hue)
                        }
                R.id.rb_adjust_saturation  ->{
                                adjustType = b.SATURATION
                                two_line_seek_bar.w()
                                two_line_seek_bar.x(-100, 100, 0, 1.0f)
                                two_line_seek_bar.setValue(saturation)
                            }
                R.id.rb_adjust_sharpening  ->{
                                    adjustType = b.SHARPEN
                                    two_line_seek_bar.w()
                                    two_line_seek_bar.x(-100, 100, 0, 1.0f)
                                    two_line_seek_bar.setValue(sharpness)
                                }
            }
        }
        two_line_seek_bar.setOnSeekChangeListener(object : TwoLineSeekBar.a {
            // Each move sends the mapped value and the current adjustType to magic_image.h;
            // computeAdjustValue also stores the raw position in its field.
            override fun a(leftValue: Float, rightValue: Float) {
                magic_image.h(
                    computeAdjustValue(leftValue),
                    adjustType
                )
            }

            override fun b(leftValue: Float, rightValue: Float) {}
        })
    }

    //读取字体 颜色信息 结果在UI线程
    private fun loadTypefacesAndColors() {
        // Typefaces are built from assets on a background thread; only the adapter and view
        // updates go through runOnUiThread.
        thread {

            val fonts = ArrayList<Typeface>()
            // Typeface.DEFAULT always comes first, so the list has at least one entry when
            // assets.list returns null or nothing.
            fonts.add(Typeface.DEFAULT)

            assets.list("typeface")?.forEach {
                println("typeface/$it")
                fonts.add(Typeface.createFromAsset(assets, "typeface/$it"))
            }

            val colorData = ArrayList<Int>()
            // Placeholder at index 0, the custom-color entry that opens the color picker in both
            // color lists.
            colorData.add(0)
            val colors = arrayOf("#E02020", "#FA6400", "#F7B500", "#6DD400", "#44D7B6", "#32C5FF", "#0091FF", "#6236FF", "#B620E0", "#2024E0")
            // 0..9 covers exactly the ten strings in the array.
            for (i in 0..9) {
                colorData.add(Color.parseColor(colors[i]))
            }
            /**
             * UI线程执行
             */
            runOnUiThread(Runnable {
                typefaceAdapter.setList(fonts)
                textColorAdapter.setList(colorData)
                graffitiColorAdapter.setList(colorData)
                // Pen and text both start on the first real color, index 1.
                graffiti_view.color = colorData[1]
                textColor = colorData[1]
            })
        }
    }

    /**
     * A failed load shows a toast and closes the activity, since no picture means nothing to edit.
     */
    private fun loadPicture() {
        showLoading("正在加载图片")
        Glide.with(this)
            .asBitmap()
            .load(picturePath)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    hideLoading()
                    // fitPictureBitmap also sizes the frame and loads the picture into mosaic_view
                    // and crop_view.
                    fitPictureBitmap(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    hideLoading()
                    toast("图片错误")
                    finish()
                }


                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_picture_edit
    }

    override fun initViews() {
        topBar.addLeftImageButton(R.mipmap.icon_back2, R.id.qmui_topbar_item_left_back).setOnClickListener { goBack() }
        // Saving is routed through the ad: pendingAction 4 makes onAdFinished set saving and
        // commit the open tab.
        topBar.addRightImageButton(R.mipmap.ic_save, R.id.topbar_right_btn).setOnClickListener {
            pendingAction = 4
            showInterstitialAd()
        }

        val picture = intent.getStringExtra("Picture")
        // A missing or empty path finishes before setupEditors, so no editor listeners are
        // attached.
        if (picture.isNullOrEmpty()) {
            finish()
            return
        }
        picturePath = picture
        magic_image.setZOrderOnTop(false)
        // Posted so fl_picture_container has its measured width and height when fitPictureBitmap
        // divides by them.
        fl_picture_container.post {
            loadPicture()
        }

        showBannerAd(flAd, findViewById<ViewGroup>(R.id.bannerView2))
        setupEditors()
    }

    /**
     * Clears this class's saving flag too, so the confirm methods hide panels again and
     * showEditView reshows crop or mosaic.
     */
    override fun resetSavingFlag() {
        super.resetSavingFlag()
        saving = false
    }

    override fun saveAndFinish() {
        super.saveAndFinish()
        showLoading("正在保存")
        // The bitmap is read and written to App's imagePath on a background thread; the toast, the
        // RefreshWorksEvent post and finish run on the UI thread after a 500 ms sleep.
        thread {
            val bitmap = magic_image.getBitmap()
            com.quexin.pickmedialib.i_2.h(this, bitmap, App.getContext().imagePath)
            Thread.sleep(500)
            runOnUiThread {
                hideLoading()
                toast("保存成功~")
                EventBus.getDefault().post(RefreshWorksEvent())
                finish()
            }
        }

    }

    override fun onAdFinished() {
        super.onAdFinished()
        // Posted so the stored action runs after the ad callback returns; pendingAction is reset
        // at the end, so one ad completion runs at most one action.
        topBar.post {
            when (pendingAction) {
                1 -> {
                    // Guards against running code 1 with no filter stored.
                    if (filterIndex != -1) {
                        magic_image.setFilter(filterAdapter.getItem(filterIndex))
                        filterAdapter.setSelectedPosition(filterIndex)
                        filterIndex = -1
                    }
                }
                2 -> showAddTextDialog()
                // pickLauncher is null until setupOverlayControls runs, so the safe call skips
                // launching before then.
                3 -> pickLauncher?.run {
                    val opts = PickerConfig().apply {
                        setImageType()
                        setRequestCode(1)
                    }
                    launch(opts)
                }
                4 -> {
                    // Set before applyEditTab, so the confirm methods keep panels visible and
                    // showEditView goes to its requestPermission branch.
                    saving = true
                    applyEditTab(tl_edit.selectedTabPosition)
                }
            }
            pendingAction = -1
        }
    }

    /**
     * Asks only when some slider moved from its default; with no change it resets the filter to
     * NONE and moves on.
     */
    private fun confirmAdjust() {
        if (!saving) cl_adjust.visibility = View.GONE
        if (contrast != -50f || exposure != 0f || saturation != 0f || sharpness != 0f
            || brightness != 0f || hue != 0f
        ) {
            showConfirmDialog(
                "是否应用当前调整？",
                {
                    // Cancel: calls k() on magic_image, resets the stored positions and the radio
                    // check, then moves on.
                    magic_image.k()
                    clearAdjustFields()
                    showEditView()
                },
                {
                    showLoading("")
                    // Apply: calls i(), keeps the loading view up for 1000 ms, then takes
                    // magic_image's bitmap as the new base for mosaic and crop.
                    magic_image.i()
                    magic_image.postDelayed({
                        hideLoading()
                        clearAdjustFields()
                        updateEditBitmap(magic_image.getBitmap())
                        showEditView()
                    }, 1000)
                }
            )
        } else {
            magic_image.setFilter(b.NONE)
            showEditView()
        }
    }

    /**
     * Both bars at 0 means no beauty effect is showing (applyBeautyFilter already restored the
     * picture), so only the saved copy is dropped.
     */
    private fun confirmBeauty() {
        if (!saving) cl_beauty.visibility = View.GONE
        if (seek_bar_beauty1.progress == 0 && seek_bar_beauty2.progress == 0) {
            originalBitmap = null
            showEditView()
        } else {
            showConfirmDialog(
                "是否应用当前美颜？",
                {
                    // Cancel shows a copy of the unedited picture saved by applyBeautyFilter, then
                    // clears both bars; apply keeps the processed picture that is already showing.
                    showBitmap(Bitmap.createBitmap(originalBitmap!!))
                    originalBitmap = null
                    seek_bar_beauty1.progress = 0
                    seek_bar_beauty2.progress = 0
                    showEditView()
                },
                {
                    originalBitmap = null
                    seek_bar_beauty1.progress = 0
                    seek_bar_beauty2.progress = 0
                    showEditView()
                }
            )
        }
    }

    /**
     * Asks only when magic_image has a filter other than NONE; both answers reset the list
     * selection to position 0.
     */
    private fun confirmFilter() {
        if (!saving) recycler_picture_filter.visibility = View.GONE
        if (magic_image.filterType != b.NONE) {
            showConfirmDialog(
                "是否应用当前滤镜？",
                {
                    filterAdapter.setSelectedPosition(0)
                    magic_image.k()
                    showEditView()
                },
                {
                    filterAdapter.setSelectedPosition(0)
                    showLoading("")
                    // Apply follows the same 1000 ms delay as adjust before the filtered bitmap
                    // becomes the new base.
                    magic_image.i()
                    magic_image.postDelayed({
                        hideLoading()
                        updateEditBitmap(magic_image.getBitmap())
                        showEditView()
                    }, 1000)
                }
            )
        } else {
            showEditView()
        }
    }

    /**
     * Asks only when d() returns true; every path hides graffiti_view, and both dialog answers
     * call e() on it.
     */
    private fun confirmGraffiti() {
        if (!saving) cl_graffiti.visibility = View.GONE
        if (graffiti_view.d()) {
            showConfirmDialog(
                "是否应用当前涂鸦？",
                {
                    graffiti_view.e()
                    graffiti_view.visibility = View.GONE
                    showEditView()
                },
                {
                    // Apply passes the current picture and the graffiti layer from getPaintBit()
                    // to i_2.a and shows the returned bitmap.
                    showBitmap(
                        com.quexin.pickmedialib.i_2.a(magic_image.getBitmap(), graffiti_view.getPaintBit())
                    )
                    graffiti_view.e()
                    graffiti_view.visibility = View.GONE
                    showEditView()
                }
            )
        } else {
            graffiti_view.visibility = View.GONE
            showEditView()
        }
    }
    
    /**
     * Maps a 0..100 value linearly onto min..max: value 25 with 0 and 4 gives 4 × 25 / 100 + 0 =
     * 1.0.
     */
    private fun scaleAdjustValue(value: Int, min: Float, max: Float): Float {
        return (max - min) * value / 100.0f + min
    }

    /**
     * Stores the raw position in the field of the checked type, then turns it into a 0..100
     * percent for scaleAdjustValue. Brightness 0 → (0 + 100) / 2 = 50 → 0.0; contrast default -50
     * → 25 → 1.0; sharpness 50 → 75 → 2.0.
     */
    private fun computeAdjustValue(leftValue: Float): Float {
        return when(rg_adjust.checkedRadioButtonId){
            R.id.rb_adjust_brightness ->{
                brightness = leftValue
                scaleAdjustValue(((leftValue + 100) / 2f).roundToInt(), -0.5f, 0.5f)
            }
            R.id.rb_adjust_contrast ->{
                contrast = leftValue
                scaleAdjustValue(((leftValue + 100) / 2f).roundToInt(), 0.0f, 4.0f)
            }
            R.id.rb_adjust_exposure ->{
                exposure = leftValue
                scaleAdjustValue(((leftValue + 100) / 2f).roundToInt(), -2.0f, 2.0f)
            }
            R.id.rb_adjust_hue ->  {
                hue = leftValue
                // Hue runs 0..360 on the bar, so it is scaled by 100 / 360 instead: 180 → 50 →
                // 180.0.
                scaleAdjustValue((100 * leftValue / 360f).roundToInt(), 0.0f, 360.0f)
            }
            R.id.rb_adjust_saturation -> {
                saturation = leftValue
                scaleAdjustValue(((leftValue + 100) / 2f).roundToInt(), 0.0f, 2.0f)
            }
            R.id.rb_adjust_sharpening -> {
                sharpness = leftValue
                scaleAdjustValue(((leftValue + 100) / 2f).roundToInt(), -4.0f, 4.0f)
            }
            else -> 0.0f
        }
    }

    /**
     * Unlike fitPictureBitmap it keeps the frame size, so it suits edits that keep the picture's
     * size.
     */
    private fun showBitmap(bitmap: Bitmap?) {
        magic_image.setImageBitmap(bitmap)
        magic_image.g()
        updateEditBitmap(bitmap)
    }

    // 按图片比例调整显示区域大小
    private fun fitPictureBitmap(finalBitmap: Bitmap?) {
        // A null bitmap, such as a crop that returned nothing, leaves the current picture and
        // frame alone.
        if (finalBitmap == null) {
            return
        }
        val lp: ViewGroup.LayoutParams = fl_picture.layoutParams
        // Fits the frame inside the container at the bitmap's ratio: a 2000×1000 bitmap (2.0) in a
        // 1080×1600 container (0.675) is wider, so the frame becomes 1080×540; a 1000×2000 bitmap
        // (0.5) in 1080×1200 (0.9) becomes 600×1200.
        val bitmapRatio = finalBitmap.width / finalBitmap.height.toFloat()
        if (bitmapRatio > fl_picture_container.width / fl_picture_container.height.toFloat()) {
            lp.width = fl_picture_container.width
            lp.height = (fl_picture_container.width / bitmapRatio).toInt()
        } else {
            lp.width = (fl_picture_container.height * bitmapRatio).toInt()
            lp.height = fl_picture_container.height
        }
        fl_picture.layoutParams = lp
        magic_image.setImageBitmap(finalBitmap)
        magic_image.g()
        updateEditBitmap(finalBitmap)
    }
    
    /**
     * Every confirm path ends here. It reads the tab selected at the moment it runs, reshowing
     * crop_view on tab 3 or mosaic_view on tab 5 because the confirm methods hid them.
     */
    private fun showEditView() {
        PermissionHelper.requestPermission(mActivity, {}, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        if (!saving) {
            if (tl_edit.selectedTabPosition == 3) {
                crop_view.visibility = View.VISIBLE
            } else if (tl_edit.selectedTabPosition == 5) {
                mosaic_view.visibility = View.VISIBLE
            }
        } else {
            requestPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }

    }

    //更新可编辑图片
    private fun updateEditBitmap(newBitmap: Bitmap?) {
        // mosaic_view.r() runs before the new bitmap is set, and crop_view gets the same bitmap,
        // so both work on the latest committed picture.
        mosaic_view.r()
        mosaic_view.setImageBitmap(newBitmap)
        crop_view.setImageBitmap(newBitmap)
    }

    /**
     * The color is remembered for the next text sticker and also applied now if the current
     * sticker is a text sticker.
     */
    private fun applyTextColor(color: Int) {
        textColor = color
        val currentSticker = sticker_view.currentSticker
        if (currentSticker is e_2) {
            currentSticker.B(textColor)
            sticker_view.invalidate()
        }
    }

    /**
     * Restores the same defaults the fields start with, and clears the radio check so the next
     * visit's check(brightness) fires the listener and resets the bar.
     */
    private fun clearAdjustFields() {
        contrast = -50.0f
        exposure = 0.0f
        saturation = 0.0f
        sharpness = 0.0f
        brightness = 0.0f
        hue = 0.0f
        rg_adjust.clearCheck()
    }

    private fun applyBeautyFilter() {

        // Captured only once per beauty session, so moving the bars again reprocesses the original
        // instead of the last result.
        if (originalBitmap == null) {
            originalBitmap = magic_image.getBitmap()
        }

        // Both bars at 0 restores the original directly, without starting the processing thread.
        if (seek_bar_beauty1.progress == 0 && seek_bar_beauty2.progress == 0) {
            showBitmap(originalBitmap)
            return
        }

        showLoading("")
        //非阻塞线程
        thread {
            // Works on a mutable ARGB_8888 copy so originalBitmap stays untouched; bar 2 is passed
            // as is, and bar 1 is divided by 10 (progress 30 → 3.0).
            val tempBitmap = Bitmap.createBitmap(originalBitmap!!.copy(Bitmap.Config.ARGB_8888, true)).also {
                PhotoProcessing.handleSmoothAndWhiteSkin(
                    it,
                    seek_bar_beauty2.progress.toFloat(),
                    seek_bar_beauty1.progress / 10f
                )
            }
            //UI线程中处理
            runOnUiThread(Runnable {
                hideLoading()
                showBitmap(tempBitmap)
            })

        }

    }

    /**
     * Every branch reaches showEditView, directly or through a dialog answer, which the save flow
     * relies on.
     */
    private fun applyEditTab(position: Int?) {
        when (position) {
            0 -> confirmFilter()
            1 -> confirmGraffiti()
            2 -> confirmText()
            // Crop has no dialog, because a crop is committed at once by iv_crop_ok; leaving the
            // tab only hides the view.
            3 -> {
                crop_view.visibility = View.GONE
                if (!saving) cl_crop.visibility = View.GONE
                showEditView()
            }
            4 -> confirmAdjust()
            5 -> confirmMosaic()
            6 -> confirmOverlying()
            7 -> confirmBeauty()
        }
    }

    private fun confirmMosaic() {
        if (!saving) cl_mosaic.visibility = View.GONE
        // The dialog appears only when u() returns true; apply takes mosaic_view's bitmap as the
        // new picture, and both answers call r() and hide the view.
        if (mosaic_view.u()) {
            showConfirmDialog(
                "是否应用当前马赛克？",
                {
                    mosaic_view.visibility = View.GONE
                    mosaic_view.r()
                    showEditView()
                },
                {
                    showBitmap(mosaic_view.getImageBitmap())
                    mosaic_view.visibility = View.GONE
                    mosaic_view.r()
                    showEditView()
                }
            )
        } else {
            mosaic_view.visibility = View.GONE
            showEditView()
        }
    }

    private fun confirmOverlying() {
        if (!saving) cl_overlying.visibility = View.GONE
        // When u() returns true there is nothing to ask and the tab closes at once.
        if (sticker_view.u()) {
            showEditView()
        } else {
            showConfirmDialog(
                "是否应用当前叠加？",
                {
                    sticker_view.w()
                    overlyingAdapter.setList(ArrayList())
                    tv_overlying_alpha.visibility = View.INVISIBLE
                    seek_bar_overlying_alpha.visibility = View.INVISIBLE
                    showEditView()
                },
                {
                    // sticker_view is locked while k() is read and merged with the picture by
                    // i_2.a, unlocked afterwards, and then w() is called and the overlay list
                    // emptied.
                    sticker_view.setLocked(true)
                    showBitmap(
                        com.quexin.pickmedialib.i_2.a(
                            magic_image.getBitmap(),
                            sticker_view.k()
                        )
                    )
                    sticker_view.setLocked(false)
                    sticker_view.w()
                    overlyingAdapter.setList(ArrayList())
                    tv_overlying_alpha.visibility = View.INVISIBLE
                    seek_bar_overlying_alpha.visibility = View.INVISIBLE
                    showEditView()
                }
            )
        }
    }

    /**
     * Uses the same sticker_view, u() check and merge as confirmOverlying, but neither answer
     * empties overlyingAdapter.
     */
    private fun confirmText() {
        if (!saving) cl_text.visibility = View.GONE
        if (sticker_view.u()) {
            showEditView()
        } else {
            showConfirmDialog(
                "是否应用当前文字？",
                {
                    sticker_view.w()
                    showEditView()
                },
                {
                    sticker_view.setLocked(true)
                    showBitmap(
                        com.quexin.pickmedialib.i_2.a(
                            magic_image.getBitmap(),
                            sticker_view.k()
                        )
                    )
                    sticker_view.setLocked(false)
                    sticker_view.w()
                    showEditView()
                }
            )
        }
    }

}
