/*
 * Shows the pages passed in the photos extra in a pager with a page counter. Most tool buttons run
 * action objects built on this activity, and those objects reach back into its public fields and
 * methods. For double-sided cards the sides also appear side by side in two image views, and
 * gridMode switches between that view and the pager. Recognition answers arrive through
 * RecognitionViewModel LiveData observers and open RecognitionResultActivity. Its reply, or a
 * confirmed word edit, then stores a FileEntity, and the inserted id closes the screen. Retaken
 * pages come back through onActivityResult and overwrite the same index in every page list.
 */
package com.selnorio.eidnk.photo

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.camera.ui.TwoButtonConfirmDialog
import app.camera.ui.ConvertProgressDialog
import app.camera.ui.InputDialog
import app.common.util.ToastUtils
import app.core.util.addWatermark
import app.core.util.saveBitmapAsJpeg
import app.data.file.FileEntity
import app.ocr.auth.TextFileSaver
import com.baidu.ocr.ui.crop.CropView
import com.bumptech.glide.Glide
import com.photodata.entity.Photo
import com.selnorio.eidnk.base.BaseActivity
import com.valvono.ui.photo.CropAndSaveImageAction
import com.valvono.ui.photo.StartGridEditAction
import com.valvono.ui.photo.RotateAndSaveCombinedImageAction
import com.valvono.ui.photo.PreviousPageAction
import com.valvono.ui.photo.NextPageAction
import com.valvono.ui.photo.ShowExportDialogAction
import com.valvono.ui.photo.CopyTextAction
import com.weltetia.spxxmvtiw.WordsResultBean
import com.xy.weather.kimmai.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Preview of the pages taken or picked (extras photos, contentType, cardType): page through, delete, retake,
 * crop, rotate, watermark, then recognise (or hand the scan back).
 */
class PhotoPreviewActivity : BaseActivity() {

    /**
     * Pages from the photos extra; initView dereferences it and its path list with !!, so the
     * extra must be present with paths.
     */
    var photos: Photo? = null
    /**
     * Second page set: when it is set, saveRecord stores it instead of photos, replacePhotoBitmap
     * writes into it and updateProgress counts its pages.
     */
    var secondaryPhotos: Photo? = null
    /**
     * Made only for double-sided cards, with its own copy of the page list, so writes to its paths
     * do not change photos.paths.
     */
    var combinedPhoto: Photo? = null
    /**
     * Card kind from the extra; isDoubleCard only looks at it when contentType is 1.
     */
    var cardType: String? = null
    /**
     * Decides the next-step action and is the type stored by saveRecord; defaults to 0 when the
     * extra is missing.
     */
    var contentType = 0
    var editMode = false

    var exitDialog: TwoButtonConfirmDialog? = null
    var watermarkDialog: InputDialog? = null
    /**
     * Progress over the secondaryPhotos pages, driven through updateProgress.
     */
    var tipDialog: ConvertProgressDialog? = null
    /**
     * Recognition progress; it is dismissed as soon as any result or error arrives.
     */
    var progressDialog: ConvertProgressDialog? = null
    /**
     * showWordEdit does nothing while this is null.
     */
    var wordsResults: MutableList<WordsResultBean>? = null

    val viewModel: RecognitionViewModel by viewModel()
    val photoAdapter by lazy { ImageAdapter(this) }
    val imgsViewpager: ViewPager2 by lazy { findViewById(R.id.imgs_viewpager) }
    val tvPhotoNumber: TextView by lazy { findViewById(R.id.tv_photo_number) }
    val ivOne: ImageView by lazy { findViewById(R.id.iv_one) }
    val ivTwo: ImageView by lazy { findViewById(R.id.iv_two) }

    /**
     * Page index that a retake result writes into, so it must already hold the right page when the
     * retake is launched.
     */
    var currentPosition = 0
    /** the two sides of a double-sided card are edited page by page (combinedPhoto) */
    private var gridMode = false

    override fun getLayoutId(): Int = R.layout.activity_photo_preview

    override fun initView(savedInstanceState: Bundle?) {
        photos = intent.getSerializableExtra("photos") as Photo?
        contentType = intent.getIntExtra("contentType", 0)
        cardType = intent.getStringExtra("cardType")
        editMode = intent.getBooleanExtra("editMode", false)

        imgsViewpager.adapter = photoAdapter
        // Keeps the counter 1-based: position 0 of 3 pages shows 1/3.
        imgsViewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                tvPhotoNumber.text = "${position + 1}/${photoAdapter.data.size}"
            }
        })
        photoAdapter.setNewInstance(photos!!.paths)
        tvPhotoNumber.text = "1/${photos!!.paths!!.size}"
        if (isDoubleCard()) {
            combinedPhoto = Photo(ArrayList(photos!!.paths!!), photos!!.type, photos!!.name, cardType ?: "", 0, photos!!.timestamp)
            for (i in photos!!.paths!!.indices) {
                // Index 0 goes to ivOne and every later index to ivTwo.
                Glide.with(this).load(photos!!.paths!![i]).into(if (i == 0) ivOne else ivTwo)
            }
            // With a single side only ivOne stays visible.
            if (photos!!.paths!!.size < 2) ivTwo.visibility = View.GONE
            // Double-sided cards start in the side-by-side view with gridMode off.
            showResultLayout()
        }
        observeResults()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_previous).setOnClickListener { PreviousPageAction(this)() }
        findViewById<ImageView>(R.id.iv_next).setOnClickListener { NextPageAction(this)() }
        findViewById<TextView>(R.id.tv_delete).setOnClickListener { DeletePageAction(this)() }
        findViewById<TextView>(R.id.tv_retake).setOnClickListener {
            ShowRetakeDialogAction(this)()
        }
        findViewById<TextView>(R.id.tv_crop).setOnClickListener { ShowCropAction(this)() }
        findViewById<TextView>(R.id.tv_crop_cancel).setOnClickListener { setCropVisible(false) }
        findViewById<TextView>(R.id.tv_crop_confirm).setOnClickListener { CropAndSaveImageAction(this)() }
        findViewById<TextView>(R.id.tv_rotate).setOnClickListener {
            // In gridMode the rotation goes through the combined-image action, otherwise through
            // the single-page one.
            if (gridMode) RotateAndSaveCombinedImageAction(this)() else RotateAndSaveImageAction(this)()
        }
        findViewById<TextView>(R.id.tv_watermark).setOnClickListener { WatermarkDialogAction(this)() }
        findViewById<TextView>(R.id.tv_edit_grid).setOnClickListener { StartGridEditAction(this)() }
        findViewById<TextView>(R.id.tv_grid_done).setOnClickListener { FinishGridEditAction(this)() }
        findViewById<TextView>(R.id.tv_next_step).setOnClickListener {
            // contentType 0, 1, 2 and 4 take OcrStepAction; any other value, for example 3, takes
            // CompressAndRecognizeAction.
            if (contentType in 0..2 || contentType == 4) OcrStepAction(this)() else CompressAndRecognizeAction(this)()
        }
        findViewById<TextView>(R.id.tv_copy_text).setOnClickListener { CopyTextAction(this)() }
        findViewById<TextView>(R.id.tv_export).setOnClickListener { ShowExportDialogAction(this)() }
    }

    /**
     * True only for contentType 1 with a cardType that contains one of three fixed markers; a null
     * cardType gives false.
     */
    private fun isDoubleCard(): Boolean = contentType == 1 && cardType != null &&
            (cardType!!.contains("身份证") || cardType!!.contains("户口本(双拼)") || cardType!!.contains("卡证(双拼)"))

    /** The remote recognitions open the result screen (typeResult 0..5) with the answer. */
    private fun observeResults() {
        // The first three observers send a value that is itself the answer checked for null. The
        // last three send the whole response and check its result field.
        viewModel.redWine.observe(this) { openResult(0, "redWineResult", it.result) }
        viewModel.businessLicense.observe(this) { openResult(1, "businessLicenseResult", it.words_result) }
        viewModel.carQuality.observe(this) { openResult(2, "carQualityResult", it.words_result) }
        viewModel.locationIdenty.observe(this) { openResult(3, "locationResult", it, it.result) }
        viewModel.carIdenty.observe(this) { openResult(4, "carResult", it, it.result) }
        viewModel.sealIdenty.observe(this) { openResult(5, "sealResult", it, it.result) }
        // A stored record ends the screen.
        viewModel.insertedId.observe(this) { finish() }
        // An error closes the progress dialog and shows the message; the screen stays open.
        viewModel.errorMessage.observe(this) { progressDialog?.dismiss(); ToastUtils.show(it) }
    }

    /**
     * Sends the first page as the image under request code 900, which onActivityResult pairs with
     * result code 778 to save the record.
     */
    private fun openResult(typeResult: Int, key: String, value: java.io.Serializable?, answer: Any? = value) {
        progressDialog?.dismiss()
        // an error answer (Baidu's error_code/error_msg) carries no result
        if (answer == null) return ToastUtils.show("识别失败")
        startActivityForResult(
            Intent(this, RecognitionResultActivity::class.java)
                .putExtra("typeResult", typeResult)
                .putExtra(key, value)
                .putExtra("image", photos!!.paths!![0]), 900
        )
    }

    private fun saveRecord(keyEvent: String) {
        // secondaryPhotos wins when it is set; otherwise photos is stored.
        val photo = secondaryPhotos ?: photos!!
        val entity = FileEntity()
        entity.type = contentType
        entity.name = photo.name ?: ""
        entity.content = photo.text ?: ""
        // The pages are stored as one comma-joined string, so [a.jpg, b.jpg] becomes a.jpg,b.jpg.
        entity.filePath = photo.paths!!.joinToString(",")
        entity.lastModified = photo.timestamp
        // keyEvent is passed through unchanged; the insertedId observer then finishes the
        // activity.
        viewModel.insertFile(entity, keyEvent)
    }

    fun updateProgress(progress: Int) {
        // The total is the page count of secondaryPhotos, or 0 while it is null.
        tipDialog?.updateProgress(progress, secondaryPhotos?.paths?.size ?: 0)
    }

    /** Pages recognised so far, of the pages of [photos]. */
    fun updateOcrProgress(progress: Int) {
        progressDialog?.updateProgress(progress, photos?.paths?.size ?: 0)
    }

    fun setCropVisible(visible: Boolean) {
        val cropLayout = findViewById<FrameLayout>(R.id.fl_crop)
        if (visible) {
            // The crop view gets the current page's path only when it is shown; hiding it leaves
            // its content as it was.
            findViewById<CropView>(R.id.crop_view).setFilePath(photos!!.paths!![imgsViewpager.currentItem])
        }
        cropLayout.visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ly_crop).visibility = if (visible) View.VISIBLE else View.GONE
        // The tools row and the crop controls are shown in turn, never together.
        findViewById<LinearLayout>(R.id.ly_tools).visibility = if (visible) View.GONE else View.VISIBLE
    }

    /** Writes the watermarked page [index] to a new file and puts it in secondaryPhotos. */
    fun replacePhotoBitmap(bitmap: Bitmap, text: String, index: Int) {
        val marked = addWatermark(this, bitmap, text)
        // Each file name joins the current milliseconds and the page index, like <millis>_2.jpg
        // for page 2.
        val file = TextFileSaver.createFile(this, "${System.currentTimeMillis()}_$index.jpg")
        // Only a successful write swaps the page path; on failure secondaryPhotos keeps the old
        // one.
        if (saveBitmapAsJpeg(marked, file)) {
            secondaryPhotos!!.paths!![index] = file.absolutePath
        }
        // The watermarked bitmap is recycled whether or not it was saved, so it must not be used
        // after this call.
        marked.recycle()
    }

    /** Double-sided cards: back to the two sides shown together. */
    fun showResultLayout() {
        gridMode = false
        findViewById<LinearLayout>(R.id.ly_result).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_pager).visibility = View.GONE
        findViewById<TextView>(R.id.tv_edit_grid).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_grid_done).visibility = View.GONE
    }

    /** Double-sided cards: edit the sides page by page. */
    fun onPhotoGridRequested() {
        gridMode = true
        findViewById<LinearLayout>(R.id.ly_result).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_pager).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_edit_grid).visibility = View.GONE
        findViewById<TextView>(R.id.tv_grid_done).visibility = View.VISIBLE
        tvPhotoNumber.text = "${imgsViewpager.currentItem + 1}/${photoAdapter.data.size}"
    }

    /** Text recognition and document analysis: the pages' text in the word edit dialog. */
    fun showWordEdit() {
        val results = wordsResults ?: return
        val fragment = WordEditFragment(this, results)
        fragment.listener = object : WordEditFragment.ActionListener {
            override fun onAction(action: Int) {
                when (action) {
                    // Action 0 closes the dialog. Action 1 joins the recognised lines with
                    // newlines, turning a null word into an empty line, shows the text area and
                    // saves the record. Any other value does nothing.
                    0 -> fragment.dismiss()
                    1 -> {
                        photos!!.text = results.joinToString("\n") { it.words ?: "" }
                        findViewById<LinearLayout>(R.id.ly_text).visibility = View.VISIBLE
                        saveRecord("ocr_insert")
                    }
                }
            }
        }
        fragment.showDialog(supportFragmentManager)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 600 && resultCode == 701) {
            // the retaken page replaces the page it was asked for
            val newPath = (data!!.getSerializableExtra("photos") as Photo).paths!![0]
            for (photo in listOf(photos, secondaryPhotos, combinedPhoto)) {
                // Null lists, and lists too short for currentPosition, are skipped.
                if (photo != null && currentPosition < photo.paths!!.size) photo.paths!![currentPosition] = newPath
            }
            photoAdapter.notifyItemChanged(currentPosition)
            // Double-sided cards also reload the side image: index 0 is ivOne and any other index
            // is ivTwo.
            if (isDoubleCard()) Glide.with(this).load(newPath).into(if (currentPosition == 0) ivOne else ivTwo)
        } else if (requestCode == 900 && resultCode == 778) {
            // The result screen's 778 reply stores the record.
            saveRecord("save_id_insert")
        }
    }
}
