/*
 * Exercises the tools tab and the photo screens behind it, from the camera picker and the album to
 * the preview, OCR text editing, remote recognitions and their result screen. Each test writes
 * real JPEG files with java.awt imaging into the app's folder (TextFileSaver.createFile). The
 * server and tesseract can then read those same pages, while LocalServer answers the remote calls.
 * Screens hand a Photo under the "photos" extra, together with contentType and cardType. Tests
 * replay returned results with receiveResult and numeric result codes, and they check started
 * intents, dialogs and toasts through Robolectric shadows. Work done on worker threads is awaited
 * with until(), which both sleeps and idles the main looper. Before each test, storage and camera
 * access are granted and the server address is published; afterwards the server is stopped and the
 * properties are reset.
 */
package com.selnorio.eidnk.photo

import android.Manifest
import android.app.AppOpsManager
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.MmkvUtils
import app.core.util.addWatermark
import app.ocr.auth.TextFileSaver
import com.photodata.entity.Photo
import com.selnorio.eidnk.login.LoginActivity
import com.weltetia.spxxmvtiw.CarIdentyResponse
import com.weltetia.spxxmvtiw.LocationResult
import com.weather.app.MainActivity
import com.xy.weather.kimmai.R
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stub.server.LocalServer

/** The tools tab and the screens behind it: picker, album, preview, OCR, the remote recognitions and their results. */
@RunWith(RobolectricTestRunner::class)
class PhotoTest {
    /**
     * A getter, so every use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalServer

    @Before
    fun serve() {
        server = LocalServer().start()
        // Published before any activity is built, so the screens under test reach this test's
        // server.
        System.setProperty("kimmai.api.base", server.baseUrl)
        // all-files access, which the storage gate asks for on Android 11+ (it reads the first external volume)
        ShadowEnvironment.addExternalDir("external")
        // Sets the app-op for all-files access to allowed for this app's uid and package,
        // alongside the granted permissions.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode("android:manage_external_storage", app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    }

    @After
    fun stop() {
        // Wrapped so that stopping a server the test already stopped itself cannot mask the test's
        // result.
        runCatching { server.stop() }
        System.setProperty("kimmai.api.base", "http://127.0.0.1:9/")
        // Removes the key override that the token-failure test sets, so it does not leak into
        // later tests.
        System.clearProperty("kimmai.baidu.ak")
    }

    /** A real image file (JVM imaging, so the server and tesseract can read it), [text] drawn in black on [bg]. */
    private fun page(name: String, bg: Color = Color.WHITE, text: String? = null): String {
        // Blank pages are 8×6 pixels, a size that reappears in the server's recognition answers
        // below; text pages are 400×80 so a 40-point bold line fits.
        val image = BufferedImage(if (text == null) 8 else 400, if (text == null) 6 else 80, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = bg; fillRect(0, 0, image.width, image.height)
            if (text != null) { color = Color.BLACK; font = Font(Font.SANS_SERIF, Font.BOLD, 40); drawString(text, 10, 55) }
        }
        val file = TextFileSaver.createFile(app, name)
        ImageIO.write(image, "jpg", file)
        return file.absolutePath
    }

    private fun preview(contentType: Int, vararg paths: String, cardType: String? = null): PhotoPreviewActivity {
        // The paths are copied into a mutable list, and a missing cardType becomes an empty string
        // in the Photo while the extra itself stays null.
        val photo = Photo(paths.toMutableList(), "t", "n", cardType ?: "", 0, 1L)
        val intent = Intent(app, PhotoPreviewActivity::class.java).putExtra("photos", photo)
            .putExtra("contentType", contentType).putExtra("cardType", cardType)
        return Robolectric.buildActivity(PhotoPreviewActivity::class.java, intent).setup().get()
    }

    /** Waits (real time for the worker threads, idling the main looper) until [done]. */
    private fun until(done: () -> Boolean) {
        // Polls at most 300 times, 50 ms apart (about 15 s), then returns without failing, leaving
        // the caller's assertions to report a timeout.
        var tries = 0
        while (!done() && tries++ < 300) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
    }

    private fun click(view: View, id: Int) = view.findViewById<View>(id).performClick()

    private fun RecyclerView.tapChild(position: Int, id: Int) {
        // A measure spec of 0 is unspecified, and the fixed layout afterwards gives the list a
        // real size so holders exist for tapping.
        measure(0, 0); layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    @Test
    fun toolsTabEntriesOpenThePickerWithTheirContentType() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("tag", "splash")).setup().get()
        main.findViewById<View>(R.id.ll_four).performClick()
        ShadowLooper.idleMainLooper()
        // Each tool icon is paired with the contentType its picker intent must carry.
        for ((id, type) in listOf(R.id.iv_dbsb to 8, R.id.iv_clhgzsb to 7, R.id.iv_yzsb to 10, R.id.iv_yyzzhy to 11)) {
            main.findViewById<View>(id).performClick()
            val next = shadowOf(main).nextStartedActivity
            assertEquals(PhotoPickerActivity::class.java.name, next.component!!.className)
            assertEquals(type, next.getIntExtra("contentType", -1))
        }
        // the complaint button (feedback as 投诉) is SettingsTest.cloudTabOpensSettingsAndToolsTabOpensComplaints
    }

    @Test
    fun pickerTogglesCardTypeAndAlbumLeadToThePreview() {
        val intent = Intent(app, PhotoPickerActivity::class.java).putExtra("contentType", 1)
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        click(picker.window.decorView, R.id.iv_cameta_light)
        // Each control is clicked through the decor view, and each toggle is checked right after
        // its click.
        assertEquals(androidx.camera.core.ImageCapture.FLASH_MODE_ON, picker.flashMode)
        click(picker.window.decorView, R.id.iv_cameta_gril)
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.gridview).visibility)
        click(picker.window.decorView, R.id.rb_take_more)
        assertTrue(picker.findViewById<android.widget.RadioButton>(R.id.rb_take_more).isChecked)

        val types = picker.findViewById<RecyclerView>(R.id.rv_card_type)
        // Nine card types are listed; the one at position 1 is 身份证, and choosing it shows the
        // camera.
        assertEquals(9, picker.cardTypeAdapter.itemCount)
        types.tapChild(1, R.id.type_icon)
        assertEquals("身份证", picker.cardType)
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.ly_camera).visibility)

        click(picker.window.decorView, R.id.iv_album)
        val album = shadowOf(picker).nextStartedActivity
        assertEquals(PhotoSelectActivity::class.java.name, album.component!!.className)
        assertEquals("身份证", album.getStringExtra("cardType"))
        val photo = Photo(mutableListOf(page("c.jpg")), "证件扫描", "n", "身份证", 0, 2L)
        // Replaying the album's result (code 701 with a Photo) makes the picker start the preview,
        // passing cardType on.
        shadowOf(picker).receiveResult(album, 701, Intent().putExtra("photos", photo))
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(PhotoPreviewActivity::class.java.name, next.component!!.className)
        assertEquals("身份证", next.getStringExtra("cardType"))
    }

    /** The picker as the tools tab's first entry opens it. */
    private fun pickerFromToolsTab(): PhotoPickerActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("tag", "splash")).setup().get()
        main.findViewById<View>(R.id.ll_four).performClick()
        ShadowLooper.idleMainLooper()
        main.findViewById<View>(R.id.iv_dbsb).performClick()
        return Robolectric.buildActivity(PhotoPickerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** What the camera's onImageSaved does with the file it wrote. */
    private fun shoot(picker: PhotoPickerActivity, path: String) = path.also {
        // Reflection is needed because onPhotoTaken is not public; renaming it or changing its
        // String parameter breaks this helper.
        PhotoPickerActivity::class.java.getDeclaredMethod("onPhotoTaken", String::class.java).apply { isAccessible = true }.invoke(picker, it)
    }

    @Test
    fun pickerLabelsLeadToCardScanAndTextRecognition() {
        val picker = pickerFromToolsTab()
        val strip = picker.findViewById<LinearLayout>(R.id.ly_labels)
        val labels = (0 until strip.childCount).map { strip.getChildAt(it) as TextView }
        // The label strip holds three labels; the second shows the card-type list and hides the
        // camera, and the third brings the camera back.
        assertEquals(listOf("文件扫描", "证件扫描", "文字识别"), labels.map { it.text.toString() })
        labels[1].performClick()
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.rv_card_type).visibility)
        assertEquals(View.GONE, picker.findViewById<View>(R.id.ly_camera).visibility)
        labels[2].performClick()
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.ly_camera).visibility)

        // A text page shot after the third label leads to a preview with contentType 2, where the
        // next step runs OCR.
        shoot(picker, page("l.jpg", text = "HELLO 2026"))
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(2, next.getIntExtra("contentType", -1))
        val preview = Robolectric.buildActivity(PhotoPreviewActivity::class.java, next).setup().get()
        click(preview.window.decorView, R.id.tv_next_step)
        until { preview.supportFragmentManager.fragments.any { it is WordEditFragment } }
        val edit = preview.supportFragmentManager.fragments.first { it is WordEditFragment }.requireView()
        assertTrue(edit.findViewById<EditText>(R.id.et_content).text.contains("HELLO"))
    }

    @Test
    fun shotsFromTheShutterGoToThumbnailsAndThePreview() {
        val picker = pickerFromToolsTab()
        val root = picker.window.decorView
        fun shoot(name: String) = shoot(picker, page(name))
        // Consumes the next started intent, asserting that it is the preview with contentType 8
        // (the first tools entry), and returns its pages.
        fun previewPages() = shadowOf(picker).nextStartedActivity.let {
            assertEquals(PhotoPreviewActivity::class.java.name, it.component!!.className)
            assertEquals(8, it.getIntExtra("contentType", -1))
            (it.getSerializableExtra("photos") as Photo).paths
        }
        // Checks the latest dialog's title before tapping, so the assertion fails if the wrong
        // dialog opened.
        fun confirm(title: String, button: Int) = ShadowDialog.getLatestDialog().window!!.decorView.let {
            assertEquals(title, it.findViewById<TextView>(R.id.tv_title).text.toString())
            click(it, button)
        }

        val single = shoot("s.jpg") // single shot: straight to the preview
        assertEquals(listOf(single), previewPages())

        click(root, R.id.rb_take_more)
        // In multi mode shots stay in the picker, shown as a thumbnail with a running count of 3.
        val shots = listOf(shoot("m1.jpg"), shoot("m2.jpg"), shoot("m3.jpg"))
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.iv_thumbnail).visibility)
        assertEquals("3", picker.findViewById<TextView>(R.id.tv_photo_number).text.toString())
        click(root, R.id.rb_take_one) // a cancelled switch keeps the mode and the shots
        confirm("切换拍摄模式", R.id.tv_cancle)
        assertTrue(picker.findViewById<android.widget.RadioButton>(R.id.rb_take_more).isChecked)
        click(root, R.id.iv_thumbnail)
        // Confirming the deletion removes the newest shot: m1, m2 and m3 leave m1 and m2, which
        // the finish button then sends to the preview.
        confirm("删除图片", R.id.tv_confirm)
        assertEquals("2", picker.findViewById<TextView>(R.id.tv_photo_number).text.toString())
        click(root, R.id.tv_finish)
        assertEquals(shots.take(2), previewPages())

        click(root, R.id.iv_back)
        confirm("退出拍摄", R.id.tv_cancle)
        assertTrue(!picker.isFinishing)
        click(root, R.id.iv_back)
        confirm("退出拍摄", R.id.tv_confirm)
        assertTrue(picker.isFinishing)
    }

    /** The device's images as MediaStore lists them. */
    private fun mediaStore(vararg paths: String) = ShadowContentResolver.registerProviderInternal("media", object : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_data")).apply { paths.forEach { addRow(arrayOf(it)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    })

    private fun album(contentType: Int, cardType: String? = null): PhotoSelectActivity {
        val intent = Intent(app, PhotoSelectActivity::class.java).putExtra("contentType", contentType).putExtra("cardType", cardType)
        return Robolectric.buildActivity(PhotoSelectActivity::class.java, intent).setup().get()
    }

    @Test
    fun albumSelectionLimitsAndCopyIntoTheAppFolder() {
        val device = File(app.cacheDir, "DCIM").apply { mkdirs() }
        // BufferedImage type 1 is TYPE_INT_RGB; the three 4×4 JPEGs are the only real images
        // offered.
        val images = (1..3).map { File(device, "p$it.jpg").apply { ImageIO.write(BufferedImage(4, 4, 1), "jpg", this) }.path }
        mediaStore(*images.toTypedArray(), File(device, "notes.txt").path)

        val single = album(8)
        // The listed text file is not shown, so only the three images reach the adapter.
        assertEquals(3, single.photoAdapter.itemCount)
        single.findViewById<View>(R.id.tv_next_step).performClick()
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())
        val grid = single.findViewById<RecyclerView>(R.id.rv_photo_album)
        grid.tapChild(0, R.id.ly_image_block); grid.tapChild(1, R.id.ly_image_block)
        // With contentType 8 a second tap moves the single selection, so only index 1 stays
        // chosen.
        assertEquals(listOf(false, true, false), single.photos.map { it.isChoose })

        val card = album(1, "身份证")
        val cards = card.findViewById<RecyclerView>(R.id.rv_photo_album)
        (0..2).forEach { cards.tapChild(it, R.id.ly_image_block) }
        // An ID card allows two pages: the third tap is refused with a toast and the count stays
        // at 2.
        assertEquals("最多支持选择2张", ShadowToast.getTextOfLatestToast())
        assertEquals("已选择图片2张", card.findViewById<TextView>(R.id.tv_selector_number).text.toString())
        card.findViewById<View>(R.id.tv_next_step).performClick()
        assertEquals(701, shadowOf(card).resultCode)
        val copied = (shadowOf(card).resultIntent.getSerializableExtra("photos") as Photo).paths!!
        assertEquals(2, copied.size)
        // The album copies the chosen files under the app's folder; createFile with an empty name
        // gives that folder's path as a prefix.
        assertTrue(copied.all { File(it).isFile && it.startsWith(TextFileSaver.createFile(app, "").path) })
    }

    @Test
    fun previewPagesDeleteRotateCropAndRetake() {
        val preview = preview(3, page("a.jpg"), page("b.jpg"))
        assertEquals("1/2", preview.tvPhotoNumber.text.toString())
        click(preview.window.decorView, R.id.iv_next)
        assertEquals("2/2", preview.tvPhotoNumber.text.toString())
        click(preview.window.decorView, R.id.iv_previous)
        assertEquals("1/2", preview.tvPhotoNumber.text.toString())
        click(preview.window.decorView, R.id.tv_delete)
        assertEquals(1, preview.photos!!.paths!!.size)
        assertEquals("1/1", preview.tvPhotoNumber.text.toString())

        var before = preview.photos!!.paths!![0]
        click(preview.window.decorView, R.id.tv_rotate)
        // Rotating writes a new file and swaps its path in, so the path changes; cropping below
        // does the same.
        assertNotEquals(before, preview.photos!!.paths!![0])

        before = preview.photos!!.paths!![0]
        click(preview.window.decorView, R.id.tv_crop)
        assertEquals(View.VISIBLE, preview.findViewById<View>(R.id.fl_crop).visibility)
        click(preview.window.decorView, R.id.tv_crop_confirm)
        assertEquals(View.GONE, preview.findViewById<View>(R.id.fl_crop).visibility)
        assertNotEquals(before, preview.photos!!.paths!![0])

        click(preview.window.decorView, R.id.tv_retake)
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_confirm)
        val retake = shadowOf(preview).nextStartedActivity
        // Retaking starts the camera with the isagin extra set to 1, and the returned Photo
        // replaces the current page.
        assertEquals(1, retake.getIntExtra("isagin", 0))
        val taken = page("r.jpg")
        shadowOf(preview).receiveResult(retake, 701, Intent().putExtra("photos", Photo(mutableListOf(taken), "", "", "", 0, 0)))
        assertEquals(listOf(taken), preview.photos!!.paths)
    }

    @Test
    fun doubleSidedCardEditsItsSidesPageByPage() {
        val front = page("front.jpg")
        val preview = preview(1, front, page("back.jpg"), cardType = "身份证")
        assertEquals(View.VISIBLE, preview.findViewById<View>(R.id.ly_result).visibility)
        // The grid editor works on combinedPhoto; done copies its paths back into photos and shows
        // the result again.
        click(preview.window.decorView, R.id.tv_edit_grid)
        assertEquals(View.VISIBLE, preview.findViewById<View>(R.id.fl_pager).visibility)
        click(preview.window.decorView, R.id.tv_rotate)
        assertNotEquals(front, preview.combinedPhoto!!.paths!![0])
        click(preview.window.decorView, R.id.tv_grid_done)
        assertEquals(View.VISIBLE, preview.findViewById<View>(R.id.ly_result).visibility)
        assertEquals(preview.combinedPhoto!!.paths, preview.photos!!.paths)
    }

    private fun watermark(preview: PhotoPreviewActivity, text: String) {
        click(preview.window.decorView, R.id.tv_watermark)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.tv_content).setText(text)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // Returns once the progress dialog is gone, which is how the watermarking work signals
        // that it ended.
        until { preview.tipDialog?.isShowing != true }
    }

    @Test
    fun watermarkOnAndOffAndTheScanReturnsItsPages() {
        val original = page("w.jpg")
        val preview = preview(0, original)
        watermark(preview, "仅供办理业务使用")
        // Watermarked copies go to secondaryPhotos as new files; the next step returns 999 with
        // those paths in place of the original.
        val marked = preview.secondaryPhotos!!.paths!![0]
        assertNotEquals(original, marked)
        assertTrue(File(marked).isFile)
        click(preview.window.decorView, R.id.tv_next_step)
        assertEquals(999, shadowOf(preview).resultCode)
        assertEquals(listOf(marked), (shadowOf(preview).resultIntent.getSerializableExtra("photos") as Photo).paths)

        val again = preview(1, original)
        watermark(again, "x")
        Thread.sleep(1100) // the dialog's confirm ignores a second tap within a second
        // Confirming empty text drops the watermark, so secondaryPhotos is null and the original
        // page is returned.
        watermark(again, "")
        assertNull(again.secondaryPhotos)
        click(again.window.decorView, R.id.tv_next_step)
        assertEquals(listOf(original), (shadowOf(again).resultIntent.getSerializableExtra("photos") as Photo).paths)

        // a last page that cannot be compressed (gone) or decoded (no image) still ends the progress
        for (last in listOf(File(app.cacheDir, "gone.jpg"), File(app.cacheDir, "bad.jpg").apply { writeText("no image") })) {
            val failing = preview(0, page("g.jpg"), last.path)
            watermark(failing, "x")
            assertEquals(false, failing.tipDialog!!.isShowing)
        }
        // A daemon thread keeps a hang from holding the JVM open, and the 5-second join bounds the
        // wait.
        val blank = thread(isDaemon = true) { addWatermark(app, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888), "") }
        blank.join(5000) // empty text has no width to step by
        assertFalse(blank.isAlive)
    }

    @Test
    fun textAndDocumentRecognitionOpenWordEdit() {
        // Types 2 and 4 both open WordEditFragment with one result per page; only type 2 goes on
        // to copy, complete and export.
        for (type in listOf(2, 4)) {
            val preview = preview(type, page("t1.jpg", text = "HELLO 2026"), page("t2.jpg", text = "WORLD"))
            click(preview.window.decorView, R.id.tv_next_step)
            until { preview.supportFragmentManager.fragments.any { it is WordEditFragment } }
            val edit = preview.supportFragmentManager.fragments.first { it is WordEditFragment }.requireView()
            assertEquals(2, preview.wordsResults!!.size)
            assertFalse(edit.findViewById<View>(R.id.iv_back_photo).isEnabled) // no page before the first
            assertTrue(edit.findViewById<EditText>(R.id.et_content).text.contains("HELLO"))
            click(edit, R.id.iv_next_photo)
            assertEquals("2/2", edit.findViewById<TextView>(R.id.tv_photo_number).text.toString())
            edit.findViewById<EditText>(R.id.et_content).setText("WORLD!")
            if (type == 4) continue

            click(edit, R.id.tv_copy) // logged out: the gate opens the login
            assertEquals(LoginActivity::class.java.name, shadowOf(preview).nextStartedActivity.component!!.className)
            MmkvUtils.put("is_login", true)
            click(edit, R.id.tv_copy)
            assertEquals("WORLD!", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
            click(edit, R.id.ly_complte)
            // Completing appends the edited page text after a newline, then the record is stored,
            // signalled by the "ocr_insert" status.
            assertTrue(preview.photos!!.text!!.endsWith("\nWORLD!"))
            until { preview.viewModel.statusMessage.value == "ocr_insert" }

            // the text shown after completion: copy and export
            click(preview.window.decorView, R.id.tv_copy_text)
            assertEquals(preview.photos!!.text, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
            click(preview.window.decorView, R.id.tv_export)
            click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_sure)
            assertEquals("导出成功!", ShadowToast.getTextOfLatestToast())
            // The export opens a chooser whose wrapped intent is a VIEW intent for the written
            // file.
            val open = shadowOf(preview).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_VIEW, open.action)
            // For PDF the raw file is searched for the hex string with the text-show operator Tj;
            // a docx is a zip whose word/document.xml holds the text.
            for ((format, written) in listOf(R.id.rl_pdf to "<0057004F0052004C00440021> Tj", R.id.rl_doc to "WORLD!")) {
                click(preview.window.decorView, R.id.tv_export) // the chosen format is written: WORLD! in a PDF, in a docx
                val dialog = ShadowDialog.getLatestDialog().window!!.decorView
                click(dialog, format)
                click(dialog, R.id.tv_sure)
                // The file name comes from the last path segment of the VIEW intent's data and is
                // resolved in the app folder.
                val name = shadowOf(preview).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data!!.lastPathSegment!!
                val file = TextFileSaver.createFile(app, name)
                val text = if (format == R.id.rl_pdf) file.readText()
                else java.util.zip.ZipFile(file).use { it.getInputStream(it.getEntry("word/document.xml")).reader().readText() }
                assertTrue(name, text.contains(written))
            }
        }
    }

    @Test
    fun wordEditAndBaseDialogEdgeCases() {
        val host = preview(2, page("e.jpg"))
        // Built with no results list, so the typed text has nowhere to be kept; the test only
        // checks the dialog can be cancelled and shown again.
        val edit = WordEditFragment(host, null)
        edit.showDialog(host.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        edit.requireView().findViewById<EditText>(R.id.et_content).setText("typed") // no results list to keep it in
        edit.dialog!!.cancel() // closed as by back, then asked again
        ShadowLooper.idleMainLooper()
        edit.showDialog(host.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        assertTrue(edit.dialog!!.isShowing)
        // A subclass that asks for full screen, showing that branch of the base dialog.
        val full = FullscreenDialog()
        full.showDialog(host.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        assertTrue(full.dialog!!.isShowing)
    }

    @Test
    fun ocrTokenFailureEndsTheProgress() {
        System.setProperty("kimmai.baidu.ak", "") // the key service hands out no key
        val preview = preview(2, page("f.jpg"))
        click(preview.window.decorView, R.id.tv_next_step)
        // With no key the OCR yields no results and opens no editor, but the progress dialog still
        // closes.
        until { preview.progressDialog?.isShowing == false }
        assertEquals(false, preview.progressDialog!!.isShowing)
        assertEquals(0, preview.wordsResults!!.size)
        assertTrue(preview.supportFragmentManager.fragments.none { it is WordEditFragment })
    }

    private fun recognise(contentType: Int): Pair<PhotoPreviewActivity, Intent?> {
        // A red page, named by content type so every run writes its own file.
        val preview = preview(contentType, page("red$contentType.jpg", Color(200, 40, 40)))
        click(preview.window.decorView, R.id.tv_next_step)
        // Stops waiting once either a result screen was started or the progress closed without
        // one, as on an error.
        until { shadowOf(preview).peekNextStartedActivity() != null || preview.progressDialog?.isShowing == false }
        return preview to shadowOf(preview).nextStartedActivity
    }

    @Test
    fun eachRecognitionShowsItsResultAndSaveKeepsTheRecord() {
        // Maps each contentType to the typeResult the result screen must receive and a fragment of
        // its text; for example, 8 gives 3 and "地点名称：红色建筑 8x6".
        val expected = mapOf(
            3 to (0 to "红酒名称：红色葡萄酒"), 8 to (3 to "地点名称：红色建筑 8x6"), 9 to (4 to "车型名称：红色车辆"),
            10 to (5 to "上环主要文字：红色印章"), 11 to (1 to "单位名称：红色图片 8x6"), 7 to (2 to "车辆名称：图片 8x6"))
        for ((contentType, answer) in expected) {
            val (preview, next) = recognise(contentType)
            assertEquals(RecognitionResultActivity::class.java.name, next!!.component!!.className)
            assertEquals(answer.first, next.getIntExtra("typeResult", -1))
            val result = Robolectric.buildActivity(RecognitionResultActivity::class.java, next).setup().get()
            val text = result.findViewById<TextView>(R.id.tv_photo_result_message).text.toString()
            assertTrue("$contentType: $text", text.contains(answer.second))
            if (contentType != 8) continue

            // Saving from the result screen returns 778; replayed into the preview, it stores the
            // record and finishes, the first row getting id 1.
            click(result.window.decorView, R.id.tv_right)
            assertEquals(778, shadowOf(result).resultCode)
            shadowOf(preview).receiveResult(next, 778, null)
            until { preview.isFinishing }
            assertEquals(1L, preview.viewModel.insertedId.value) // the row id of the kept record
        }
        // a car answer with its colour and place but no model
        val car = CarIdentyResponse("红色", LocationResult(6, 0, 0, 8), 1L, emptyList())
        val noModel = Intent(app, RecognitionResultActivity::class.java).putExtra("typeResult", 4).putExtra("carResult", car)
        val text = Robolectric.buildActivity(RecognitionResultActivity::class.java, noModel).setup().get()
            .findViewById<TextView>(R.id.tv_photo_result_message).text.toString()
        assertTrue(text, text.contains("车型颜色：红色") && text.contains("车辆宽度：8cm"))
    }

    @Test
    fun errorAnswerEndsTheProgressWithItsMessage() {
        server.stop() // nothing answers on the server's port
        val (preview, next) = recognise(8)
        assertNull(next)
        assertEquals(false, preview.progressDialog!!.isShowing)
        // The connection error's own message reaches the toast, and no result screen is started.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Failed to connect"))
    }
}

/**
 * A minimal ModalDialogFragment that turns full screen on and reuses the word-edit layout, used by
 * wordEditAndBaseDialogEdgeCases.
 */
class FullscreenDialog : ModalDialogFragment() {
    override fun isFullscreen() = true
    override fun getLayoutRes() = R.layout.dialog_word_edit
}
