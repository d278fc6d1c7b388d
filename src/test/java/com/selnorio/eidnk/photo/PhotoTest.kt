package com.selnorio.eidnk.photo

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.ocr.auth.TextFileSaver
import com.photodata.entity.Photo
import com.weltetia.spxxmvtiw.LocationIdentyResponse
import com.weltetia.spxxmvtiw.LocationIdentyResult
import com.xy.weather.kimmai.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Picker (card type, album hand-over), preview (pages, delete, rotate) and the result screen. */
@RunWith(RobolectricTestRunner::class)
class PhotoTest {

    /** MainApplication starts Koin for each test's application */
    @After
    fun stopKoin() = org.koin.core.context.stopKoin()

    private fun page(name: String): String {
        val file = TextFileSaver.createFile(RuntimeEnvironment.getApplication(), name)
        file.outputStream().use { Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }

    @Test
    fun previewPagesDeleteRotate() {
        val photo = Photo(mutableListOf(page("a.jpg"), page("b.jpg")), "文字识别", "t", "", 0, 1L)
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity::class.java)
            .putExtra("photos", photo).putExtra("contentType", 2)
        val preview = Robolectric.buildActivity(PhotoPreviewActivity::class.java, intent).setup().get()
        assertEquals("1/2", preview.tvPhotoNumber.text.toString())

        preview.findViewById<View>(R.id.tv_delete).performClick()
        assertEquals(1, preview.photos!!.paths!!.size)
        assertEquals(1, preview.photoAdapter.itemCount)
        assertEquals("1/1", preview.tvPhotoNumber.text.toString())

        val before = preview.photos!!.paths!![0]
        preview.findViewById<View>(R.id.tv_rotate).performClick()
        assertNotEquals(before, preview.photos!!.paths!![0])
    }

    @Test
    fun textRecognitionOpensWordEdit() {
        val photo = Photo(mutableListOf(page("d.jpg")), "文字识别", "t", "", 0, 3L)
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity::class.java)
            .putExtra("photos", photo).putExtra("contentType", 2)
        val preview = Robolectric.buildActivity(PhotoPreviewActivity::class.java, intent).setup().get()
        preview.findViewById<View>(R.id.tv_next_step).performClick()
        // token, then one OCR answer per page, arrive from the SDK's worker thread
        var tries = 0
        while (preview.supportFragmentManager.fragments.none { it is WordEditFragment } && tries++ < 200) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(1, PhotoPreviewActivity.getWordsResults(preview)!!.size)
        assertEquals(true, preview.supportFragmentManager.fragments.any { it is WordEditFragment })
    }

    @Test
    fun pickerCardTypeAndAlbum() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity::class.java)
            .putExtra("contentType", 1)
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val types = picker.findViewById<RecyclerView>(R.id.rv_card_type)
        assertEquals(View.VISIBLE, types.visibility)
        assertEquals(9, picker.cardTypeAdapter.itemCount)
        types.measure(0, 0); types.layout(0, 0, 1080, 1000)
        types.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.type_icon).performClick()
        assertEquals("身份证", picker.cardType)
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.ly_camera).visibility)

        // the album's pages go on to the preview
        val photo = Photo(mutableListOf(page("c.jpg")), "证件扫描", "n", "身份证", 0, 2L)
        val album = Intent(picker, PhotoSelectActivity::class.java)
        picker.startActivityForResult(album, 700)
        shadowOf(picker).nextStartedActivity
        shadowOf(picker).receiveResult(album, 701, Intent().putExtra("photos", photo))
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(PhotoPreviewActivity::class.java.name, next.component!!.className)
        assertEquals("身份证", next.getStringExtra("cardType"))
    }

    @Test
    fun albumWithoutPicturesAsksForOne() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity::class.java).putExtra("contentType", 8)
        val album = Robolectric.buildActivity(PhotoSelectActivity::class.java, intent).setup().get()
        album.findViewById<View>(R.id.tv_next_step).performClick()
        assertEquals("请选择图片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resultScreenShowsLandmark() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RecognitionResultActivity::class.java)
            .putExtra("typeResult", 3)
            .putExtra("locationResult", LocationIdentyResponse(1L, LocationIdentyResult("天安门")))
        val result = Robolectric.buildActivity(RecognitionResultActivity::class.java, intent).setup().get()
        assertEquals("地点名称：天安门", result.findViewById<TextView>(R.id.tv_photo_result_message).text.toString())
    }
}
