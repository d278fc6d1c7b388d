/*
 * Takes pictures with CameraX, or opens the album, for the chosen recognition function, then hands
 * a Photo group to PhotoPreviewActivity, or back to the caller on a retake. In single-shot mode
 * each picture goes straight to the preview. In multi-shot mode the paths collect in photoPaths,
 * with a thumbnail and a count, until finish is tapped. Changing mode, going back to card types,
 * deleting and leaving are confirmed through TwoButtonConfirmDialog. Pending state sits in
 * pendingMode and pendingCardReset; updateLayout applies it and cancelPending drops it.
 */
package com.selnorio.eidnk.photo

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera.ui.TwoButtonConfirmDialog
import app.common.util.CalendarUtils
import app.common.util.ToastUtils
import app.core.util.cameraPermissions
import app.core.util.checkPermission
import app.ocr.auth.TextFileSaver
import com.ixletra.camera.photo.OpenCardAlbumAction
import com.ixletra.camera.photo.FlashIconProperty
import com.ixletra.camera.photo.SingleShotModeAction
import com.ixletra.camera.photo.OpenAlbumAction
import com.ixletra.camera.photo.ToggleFlashAction
import com.ixletra.camera.photo.PickerCancelListener
import com.ixletra.camera.photo.CaptureRotationListener
import com.ixletra.camera.photo.PickerConfirmListener
import com.ixletra.camera.photo.SelectCardTypeAction
import com.ixletra.camera.photo.SetUpCameraAction
import com.ixletra.camera.photo.MultiShotModeAction
import com.ixletra.camera.photo.ToggleGridAction
import com.bumptech.glide.Glide
import com.photodata.entity.Photo
import com.selnorio.eidnk.base.BaseActivity
import com.xy.weather.kimmai.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Camera and album entry of the recognitions: extras contentType, isagin, isSelectorqNumber, cardType.
 */
class PhotoPickerActivity : BaseActivity() {

    /**
     * Nonzero when opened to retake a page; the result then goes back to the caller instead of to
     * a new preview.
     */
    var isAgain = 0
    /**
     * The card type chosen for card scanning; null until one is chosen, and reset on every
     * function switch.
     */
    var cardType: String? = null
    /**
     * Index into FILE_TYPES of the current function; 1 is card scanning, which starts on the
     * card-type grid.
     */
    var contentType = 0
    var isSelectorNumber = 0

    /**
     * Delegated to FlashIconProperty and starts with the flash off; it is read when the capture
     * use case is built.
     */
    var flashMode: Int by FlashIconProperty(ImageCapture.FLASH_MODE_OFF, this)
    /**
     * Null until the camera is bound; while it is null, takePhoto does nothing.
     */
    var imageCapture: ImageCapture? = null

    val viewModel: RecognitionViewModel by viewModel()
    val cardTypeAdapter by lazy { CardTypeAdapter(this) }
    /**
     * Enabled only while the activity is resumed.
     */
    private val orientationListener by lazy { CaptureRotationListener(this) }

    /** 1: single shot (straight to the preview), 2: several shots */
    private var takeMode = 1
    /**
     * The mode asked for but not yet applied; it equals takeMode when nothing is pending.
     */
    private var pendingMode = 1
    /**
     * Pages taken in multi-shot mode, in order; the thumbnail shows the last one.
     */
    private val photoPaths = mutableListOf<String>()
    /**
     * Only one confirm dialog is open at a time, because a new one dismisses the previous one.
     */
    private var confirmDialog: TwoButtonConfirmDialog? = null
    /**
     * Set while a return to card-type selection waits for confirmation; updateLayout then clears
     * the pages and shows the grid.
     */
    private var pendingCardReset = false

    override fun getLayoutId(): Int = R.layout.activity_photo_picker

    override fun initView(savedInstanceState: Bundle?) {
        contentType = intent.getIntExtra("contentType", 0)
        isAgain = intent.getIntExtra("isagin", 0)
        isSelectorNumber = intent.getIntExtra("isSelectorqNumber", 0)
        cardType = intent.getStringExtra("cardType")

        findViewById<ImageView>(R.id.iv_thumbnail).setOnClickListener {
            // Offers to delete the last page taken; the thumbnail is hidden when there are no
            // pages, so the position is normally valid.
            showConfirm(0, photoPaths.size - 1, "删除图片", "确定删除这张图片吗？")
        }
        findViewById<RecyclerView>(R.id.rv_card_type).apply {
            layoutManager = GridLayoutManager(this@PhotoPickerActivity, 3)
            adapter = cardTypeAdapter
        }
        // Each child tap builds a SelectCardTypeAction for that position and runs it at once.
        cardTypeAdapter.setOnItemChildClickListener { _, _, position -> SelectCardTypeAction(this, position)() }
        viewModel.cardTypes.observe(this) { cardTypeAdapter.setList(it) }
        // A first card scan starts on the type grid; a retake keeps the card type it was given.
        if (contentType == 1 && isAgain == 0) showCardTypes()
        viewModel.labels.observe(this) { showLabels(it) }
        viewModel.loadLabels(isAgain, contentType)
        // a retake replaces one page: one shot only
        if (isAgain != 0) {
            findViewById<RadioButton>(R.id.rb_take_more).visibility = View.GONE
        }
        // Nothing is pending yet, so this only checks the single-shot radio button and hides the
        // count and finish button.
        updateLayout()

        checkPermission(cameraPermissions, 1) {
            // View.post defers setup until the preview view is attached and the current
            // main-thread work is done.
            findViewById<PreviewView>(R.id.preview_view).post { SetUpCameraAction(this)() }
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.iv_cameta_light).setOnClickListener { ToggleFlashAction(this)() }
        findViewById<ImageView>(R.id.iv_cameta_gril).setOnClickListener { ToggleGridAction(this)() }
        findViewById<RadioButton>(R.id.rb_take_one).setOnClickListener { SingleShotModeAction(this)() }
        findViewById<RadioButton>(R.id.rb_take_more).setOnClickListener { MultiShotModeAction(this)() }
        findViewById<ImageView>(R.id.iv_album).setOnClickListener {
            // With a card type chosen, the album opens in card mode.
            if (cardType != null) OpenCardAlbumAction(this)() else OpenAlbumAction(this)()
        }
        findViewById<ImageView>(R.id.iv_take_photo).setOnClickListener { takePhoto() }
        // A copy is passed, so clearing photoPaths later does not change the Photo that was sent.
        findViewById<TextView>(R.id.tv_finish).setOnClickListener { openPreview(createPhoto(ArrayList(photoPaths))) }
        findViewById<TextView>(R.id.tv_card_back).setOnClickListener {
            // Type 3 marks a card reset: after confirmation the pages are cleared and the type
            // grid returns.
            showConfirm(3, 0, "重新选择证件类型", "返回将清空已拍摄的图片，确定返回吗？")
        }
    }

    private fun showCardTypes() {
        findViewById<RecyclerView>(R.id.rv_card_type).visibility = View.VISIBLE
        viewModel.getCardType()
        findViewById<LinearLayout>(R.id.ly_camera).visibility = View.GONE
    }

    /** The function labels: each one's contentType is its index in FILE_TYPES; tapping one switches to it. */
    private fun showLabels(labels: List<String>) {
        val strip = findViewById<LinearLayout>(R.id.ly_labels)
        strip.removeAllViews()
        for (label in labels) {
            // A label that is not in FILE_TYPES gets -1.
            val type = FILE_TYPES.indexOf(label)
            strip.addView(TextView(this).apply {
                text = label
                setPadding(24, 24, 24, 24)
                // The current function's label is yellow and the others are white.
                setTextColor(if (type == contentType) 0xFFFFD54F.toInt() else 0xFFFFFFFF.toInt())
                setOnClickListener { selectFunction(type) }
            })
        }
    }

    private fun selectFunction(type: Int) {
        // Tapping the current function does nothing; any other function drops the chosen card type
        // and brings the camera controls back.
        if (type == contentType) return
        contentType = type
        cardType = null
        findViewById<TextView>(R.id.tv_card_back).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_card_type).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_camera).visibility = View.VISIBLE
        if (type == 1) showCardTypes()
        // Only reached from a label tap, by which time labels has delivered a value; rebuilding
        // the strip moves the highlight.
        showLabels(viewModel.labels.value!!)
    }

    fun setUpCamera() {
        val future = try {
            ProcessCameraProvider.getInstance(this)
        } catch (e: IllegalStateException) {
            // no CameraX implementation available: the album stays available
            Log.e("PhotoPicker", "camera unavailable", e)
            return
        }
        // The listener runs on the main executor, because CameraX binding and the preview view
        // must be used on the main thread.
        future.addListener({
            try {
                val provider = future.get()
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(findViewById<PreviewView>(R.id.preview_view).surfaceProvider)
                imageCapture = ImageCapture.Builder().setFlashMode(flashMode).build()
                // Unbinding first keeps a repeated setup from binding a second set of use cases to
                // this lifecycle.
                provider.unbindAll()
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture)
            } catch (e: Exception) {
                // no usable camera: the album stays available
                Log.e("PhotoPicker", "camera binding failed", e)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun takePhoto() {
        val capture = imageCapture ?: return
        // The current time in milliseconds names the file, so each shot gets its own file.
        val file = TextFileSaver.createFile(this, "${System.currentTimeMillis()}.jpg")
        capture.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // This callback runs on the main executor, so onPhotoTaken can update views
                    // directly.
                    onPhotoTaken(file.absolutePath)
                }

                override fun onError(exception: ImageCaptureException) {
                    exception.printStackTrace()
                    ToastUtils.showToast("拍照失败")
                }
            })
    }

    private fun onPhotoTaken(path: String) {
        // Single-shot mode skips collecting and opens the preview with just this page.
        if (takeMode == 1) {
            openPreview(createPhoto(mutableListOf(path)))
            return
        }
        photoPaths.add(path)
        deleteThumbnail(-1)
        updatePhotoIndex(photoPaths.size - 1)
    }

    /** Mode 1 or 2; switching drops the pages already taken, so it asks first when there are some. */
    fun switchMode(mode: Int) {
        if (mode == takeMode) return
        pendingMode = mode
        // With no pages there is nothing to lose, so the change is confirmed at once without a
        // dialog.
        if (photoPaths.isEmpty()) {
            pendingCardReset = false
            PickerConfirmListener(mode, this, 0).onClick()
        } else {
            showConfirm(mode, 0, "切换拍摄模式", "切换后将清空已拍摄的图片，确定切换吗？")
        }
    }

    private fun showConfirm(type: Int, position: Int, title: String, content: String) {
        confirmDialog?.dismiss()
        // Only type 3 marks a card reset; any other dialog clears the flag.
        pendingCardReset = type == 3
        confirmDialog = TwoButtonConfirmDialog(this, title, content).apply {
            setOnConfirmListener(PickerConfirmListener(type, this@PhotoPickerActivity, position))
            setOnCancelListener(PickerCancelListener(type, this@PhotoPickerActivity))
            show()
        }
    }

    /** Applies a confirmed mode change and refreshes the controls. */
    fun updateLayout() {
        // A mode change or a card reset drops the pages. Example: takeMode 2 with 3 pages, then
        // switchMode(1) and confirm, gives takeMode 1, no pages, the thumbnail hidden and single
        // shot checked.
        if (pendingMode != takeMode || pendingCardReset) {
            takeMode = pendingMode
            photoPaths.clear()
            deleteThumbnail(-1)
        }
        if (pendingCardReset) {
            pendingCardReset = false
            findViewById<RecyclerView>(R.id.rv_card_type).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_card_back).visibility = View.GONE
        }
        findViewById<RadioButton>(R.id.rb_take_one).isChecked = takeMode == 1
        findViewById<RadioButton>(R.id.rb_take_more).isChecked = takeMode == 2
        updatePhotoIndex(photoPaths.size - 1)
    }

    /** A cancelled confirm keeps the mode and the pages as they were. */
    fun cancelPending() {
        // The radio tap has already checked the new button, so updateLayout with nothing pending
        // puts the check back on the current mode.
        pendingMode = takeMode
        pendingCardReset = false
        updateLayout()
    }

    fun deletePhoto(position: Int) {
        // Out-of-range positions, such as -1 when there are no pages, are ignored.
        if (position in photoPaths.indices) photoPaths.removeAt(position)
    }

    /** Shows the last page taken, or hides the thumbnail when there is none. */
    fun deleteThumbnail(position: Int) {
        val thumbnail = findViewById<ImageView>(R.id.iv_thumbnail)
        if (photoPaths.isEmpty()) {
            thumbnail.visibility = View.GONE
        } else {
            thumbnail.visibility = View.VISIBLE
            Glide.with(this).load(photoPaths.last()).into(thumbnail)
        }
    }

    fun updatePhotoIndex(position: Int) {
        // Both the count and the finish button are hidden when there are no pages.
        findViewById<TextView>(R.id.tv_photo_number).text = "${photoPaths.size}"
        val visible = if (photoPaths.isEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_photo_number).visibility = visible
        findViewById<TextView>(R.id.tv_finish).visibility = visible
    }

    fun selectCardType(type: String) {
        cardType = type
        findViewById<RecyclerView>(R.id.rv_card_type).visibility = View.GONE
    }

    private fun createPhoto(paths: MutableList<String>): Photo {
        // An out-of-range contentType gives an empty type. For example, contentType 2 names the
        // group "文字识别" followed by the formatted time.
        val fileType = FILE_TYPES.getOrElse(contentType) { "" }
        val st = System.currentTimeMillis()
        return Photo(paths, fileType, "$fileType${CalendarUtils.formatTime(st)}", cardType ?: "", 0, st)
    }

    private fun openPreview(photo: Photo) {
        // A retake returns result 701 carrying the Photo.
        if (isAgain != 0) {
            // a retake goes back to the preview that asked for it
            setResult(701, Intent().putExtra("photos", photo))
            finish()
            return
        }
        startActivityForResult(
            Intent(this, PhotoPreviewActivity::class.java)
                .putExtra("photos", photo)
                .putExtra("contentType", contentType)
                .putExtra("cardType", cardType), 800
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A 701 result for request 700 carries a Photo, which goes on to the preview like a fresh
        // shot.
        if (requestCode == 700 && resultCode == 701) {
            openPreview(data!!.getSerializableExtra("photos") as Photo)
        } else if (requestCode == 800 && (resultCode == 999 || resultCode == 1009)) {
            setResult(resultCode, data)
            finish()
        } else if (requestCode == 800) {
            photoPaths.clear()
            deleteThumbnail(-1)
            updatePhotoIndex(-1)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // With pages taken, leaving asks first as type 4.
        if (photoPaths.isNotEmpty()) {
            showConfirm(4, 0, "退出拍摄", "退出将清空已拍摄的图片，确定退出吗？")
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Orientation updates run only while resumed, and only if the device can detect
        // orientation.
        if (orientationListener.canDetectOrientation()) orientationListener.enable()
    }

    override fun onPause() {
        super.onPause()
        orientationListener.disable()
    }

    companion object {
        /**
         * Function names in contentType order: a name's index is the contentType used in the
         * extras and the labels.
         */
        private val FILE_TYPES = arrayOf(
            "文件扫描", "证件扫描", "文字识别", "红酒识别", "试卷分析", "格式转换",
            "拍照翻译", "车辆合格证识别", "地标识别", "车型识别", "印章识别", "营业执照核验"
        )
    }
}
