/*
 * Exercises the notebook tab inside MainActivity: seeded notes, the list, adding and editing
 * through AddNotebookActivity, cover pictures, deletion, and whether notes survive a restart.
 * Helpers open the tab by tapping ll_two, and they lay out the RecyclerView by hand so its view
 * holders exist. The editor is built from the intent that MainActivity recorded as started. Notes
 * can be seeded straight into NotebookStore through note(), bypassing the UI, while the is_login
 * flag in MmkvUtils decides whether opening or saving goes on to the editor or to LoginActivity.
 * Koin is stopped after each test so that the next application start can begin it again.
 */
package com.selnorio.eidnk.notebook

import android.app.QueuedWork
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.MmkvUtils
import app.data.util.notebook.NotebookBean
import app.data.util.notebook.NotebookStore
import app.data.util.notebook.Picture
import com.selnorio.eidnk.login.LoginActivity
import com.weather.app.MainActivity
import com.xy.weather.kimmai.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/** The notebook tab, from the app's start (MainActivity, tab ll_two): list, add/edit, cover, delete, persistence. */
@RunWith(RobolectricTestRunner::class)
class NotebookTest {

    @After
    fun stopApp() {
        stopKoin() // MainApplication starts Koin once per test
    }

    /**
     * The controller is returned rather than the activity so tests can pause, resume or destroy
     * the tab.
     */
    private fun notebookTab(): ActivityController<MainActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<View>(R.id.ll_two).performClick()
        ShadowLooper.idleMainLooper()
        return main
    }

    /**
     * Robolectric runs no real layout pass, so the list is measured and laid out by hand; the
     * 10000-pixel height lets every seeded row get a holder, without which
     * findViewHolderForAdapterPosition returns null.
     */
    private fun MainActivity.list() = findViewById<RecyclerView>(R.id.recycler_notebook)
        .apply { measure(1080, 10000); layout(0, 0, 1080, 10000) }

    /**
     * The !! fails the test if position i was not laid out.
     */
    private fun MainActivity.tapNote(i: Int) = list().findViewHolderForAdapterPosition(i)!!.itemView.performClick()

    private fun MainActivity.tapAdd() {
        Thread.sleep(1000) // the "+" ignores a second tap within one second
        findViewById<View>(R.id.iv_notebook_add).performClick()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each started screen can be consumed
     * only once.
     */
    private fun MainActivity.started() = shadowOf(this).nextStartedActivity

    /**
     * Builds the editor from the intent the tab just started, which keeps the extras the tab put
     * in, such as the note being edited.
     */
    private fun MainActivity.editor() =
        Robolectric.buildActivity(AddNotebookActivity::class.java, started()).setup().get()

    private fun AddNotebookActivity.type(title: String, content: String) = apply {
        findViewById<NotebookEditText>(R.id.et_add_notebook_title).setText(title)
        findViewById<NotebookEditText>(R.id.et_add_notebook_content).setText(content)
    }

    /**
     * Idling after the click runs any work the save posted, so the store and list can be checked
     * straight away.
     */
    private fun AddNotebookActivity.save() = apply {
        findViewById<View>(R.id.tv_add_notebook_save).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Writes through the store directly, with the content always derived as the title plus "
     * text"; an id of 0 marks a note not yet saved.
     */
    private fun note(id: Int, date: IntArray, title: String, picture: Picture? = null) =
        NotebookStore.updateNotebook(NotebookBean(date, id, null, title, "$title text", picture))

    /**
     * Returns date, time, title and content in that order; tests index 1 for the time, 2 for the
     * title and 3 for the content.
     */
    private fun texts(holder: RecyclerView.ViewHolder) =
        listOf(R.id.tv_notebook_date, R.id.tv_notebook_time, R.id.tv_notebook_name, R.id.tv_notebook_desc)
            .map { holder.itemView.findViewById<TextView>(it).text.toString() }

    @Test
    fun listShowsEachNoteWithCoverDateAndHalfOfDay() {
        assertEquals(View.VISIBLE, notebookTab().get().findViewById<View>(R.id.ll_empty).visibility)

        // In these arrays the half-of-day marker follows the fourth element (12 and 23 give 下午, 0
        // gives 上午), while the shown hour and minute come from the fifth and sixth, so 12,12,5
        // shows 下午12:05.
        note(1, intArrayOf(2026, 3, 7, 12, 12, 5), "noon", Picture(R.mipmap.ic_notebook_cover_2))
        note(2, intArrayOf(2026, 11, 28, 0, 12, 30), "midnight")
        note(3, intArrayOf(2026, 1, 2, 23, 11, 59), "late")
        // A fresh tab reads the store again; rows keep the store's id order (3/7, 11/28, 1/2) and
        // are not sorted by date.
        val main = notebookTab().get()
        assertEquals(View.GONE, main.findViewById<View>(R.id.ll_empty).visibility)
        val list = main.list()
        assertEquals(listOf("3/7", "  下午12:05", "noon", "noon text"), texts(list.findViewHolderForAdapterPosition(0)!!))
        assertEquals(listOf("11/28", "  上午12:30", "midnight", "midnight text"), texts(list.findViewHolderForAdapterPosition(1)!!))
        assertEquals("  下午11:59", texts(list.findViewHolderForAdapterPosition(2)!!)[1])
        // the chosen cover, else the first built-in one
        val covers = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<ImageView>(R.id.iv_notebook_cover) }
        assertEquals(listOf(R.mipmap.ic_notebook_cover_2, R.mipmap.ic_notebook_cover_1),
            covers.map { shadowOf(it.drawable).createdFromResId })
    }

    @Test
    fun loginGateGuardsOpeningAndSaving() {
        note(1, NotebookStore.getToday(), "kept")
        val main = notebookTab().get()
        // Logged out, both the "+" and a tap on a note start LoginActivity instead of the editor.
        main.findViewById<View>(R.id.iv_notebook_add).performClick()
        assertEquals(LoginActivity::class.java.name, main.started().component!!.className)
        main.tapNote(0)
        assertEquals(LoginActivity::class.java.name, main.started().component!!.className)

        MmkvUtils.put("is_login", true)
        main.tapNote(0)
        val editor = main.editor()
        MmkvUtils.put("is_login", false) // logged out meanwhile: save leads to the login, nothing is stored
        editor.type("changed", "x").save()
        assertEquals(LoginActivity::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)
        assertEquals(listOf("kept"), NotebookStore.getAllNotebooks().map { it.title })
    }

    @Test
    fun addSavesOnlyWithTitleAndContentAndRefreshesTheList() {
        MmkvUtils.put("is_login", true)
        val main = notebookTab().get()
        main.tapAdd()
        val editor = main.editor()
        val save = editor.findViewById<View>(R.id.tv_add_notebook_save)
        assertFalse(save.isEnabled)
        editor.type("milk", "")
        assertFalse(save.isEnabled)
        editor.type("", "two litres")
        assertFalse(save.isEnabled)
        editor.type("milk", "two litres")
        assertTrue(save.isEnabled)
        editor.save()

        assertTrue(editor.isFinishing)
        // The first note saved into an empty store gets id 1.
        assertEquals(listOf(1 to "milk"), NotebookStore.getAllNotebooks().map { it.id to it.title })
        // the tab heard it through the callback, without being resumed
        assertEquals(View.GONE, main.findViewById<View>(R.id.ll_empty).visibility)
        assertEquals("two litres", texts(main.list().findViewHolderForAdapterPosition(0)!!)[3])
    }

    @Test
    fun newNoteGetsTheNextIdAndEditingKeepsItsOwn() {
        MmkvUtils.put("is_login", true)
        val main = notebookTab().get()
        // New notes take ids 1 and 2; editing note 1 as "a2" keeps its id, and the next new note
        // gets 3 and not 4.
        main.tapAdd(); main.editor().type("a", "1").save()
        main.tapAdd(); main.editor().type("b", "2").save()
        main.tapNote(0); main.editor().type("a2", "1").save()
        main.tapAdd(); main.editor().type("c", "3").save()
        assertEquals(listOf(1 to "a2", 2 to "b", 3 to "c"), NotebookStore.getAllNotebooks().map { it.id to it.title })
        note(0, NotebookStore.getToday(), "d"); note(0, NotebookStore.getToday(), "e") // unsaved (id 0): each one added
        assertEquals(listOf("a2", "b", "c", "d", "e"), NotebookStore.getAllNotebooks().map { it.title })
    }

    @Test
    fun coverPictureIsChosenSavedAndRemoved() {
        MmkvUtils.put("is_login", true)
        val main = notebookTab().get()
        main.tapAdd()
        val editor = main.editor().type("sea", "blue")
        editor.findViewById<View>(R.id.iv_notebook_picture_add).performClick()
        ShadowLooper.idleMainLooper()
        // The picture selector is a dialog fragment held by the editor; its view holds the cover
        // grid.
        val dialog = editor.pictureSelector!!.requireView()
        val pictures = dialog.findViewById<RecyclerView>(R.id.recycler_notebook_picture)
        // Laid out by hand so the cover at position 1 has a holder to tap; it is the second
        // built-in cover, checked after saving.
        pictures.measure(1000, 2000); pictures.layout(0, 0, 1000, 2000)
        pictures.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_item_picture).performClick()
        dialog.findViewById<View>(R.id.tv_notebook_picture_save).performClick()
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.iv_notebook_picture_show).visibility)
        editor.save()
        assertEquals(Picture(R.mipmap.ic_notebook_cover_2), NotebookStore.getAllNotebooks()[0].picture)

        // Reopening the saved note, then deleting its cover, hides the preview; saving afterwards
        // stores no picture.
        main.tapNote(0)
        val again = main.editor()
        again.findViewById<View>(R.id.iv_notebook_picture_delete).performClick()
        assertEquals(View.GONE, again.findViewById<View>(R.id.iv_notebook_picture_show).visibility)
        again.save()
        assertNull(NotebookStore.getAllNotebooks()[0].picture)
    }

    @Test
    fun pictureDialogSurvivesARecreation() { // e.g. a rotation while it is shown
        MmkvUtils.put("is_login", true)
        val main = notebookTab().get()
        main.tapAdd()
        val editor = Robolectric.buildActivity(AddNotebookActivity::class.java, main.started()).setup()
        editor.get().findViewById<View>(R.id.iv_notebook_picture_add).performClick()
        ShadowLooper.idleMainLooper()
        // The dialog is found again by its tag in the recreated activity's fragment manager, which
        // restores it from saved state.
        val restored = editor.recreate().get().supportFragmentManager.findFragmentByTag("notebookPictureDialog")
        assertTrue(restored is NotebookPictureDialog && restored.isAdded)
    }

    @Test
    fun deleteAsksThenRemovesTheNoteFromStoreAndList() {
        MmkvUtils.put("is_login", true)
        note(1, NotebookStore.getToday(), "old")
        note(2, NotebookStore.getToday(), "keep")
        val tab = notebookTab()
        tab.get().tapNote(0)
        val editor = tab.get().editor()
        // The tab is paused while the editor is in front, so the final count after resuming checks
        // the list the tab shows again.
        tab.pause()
        editor.findViewById<View>(R.id.iv_add_notebook_delete).performClick()
        // Deletion waits for the confirm button in the dialog; the store loses only the chosen
        // note.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_delete_notebook_sure).performClick()
        assertTrue(editor.isFinishing)
        assertEquals(listOf("keep"), NotebookStore.getAllNotebooks().map { it.title })
        tab.resume()
        assertEquals(1, tab.get().list().adapter!!.itemCount)
    }

    @Test
    fun notesSurviveARestart() {
        MmkvUtils.put("is_login", true)
        val tab = notebookTab()
        tab.get().tapAdd()
        tab.get().editor().type("stay", "here").save()
        tab.pause().stop().destroy()
        // the process ends: pending writes reach the disk and the in-memory preferences are gone
        QueuedWork.waitToFinish()
        // With ContextImpl's static preferences cache cleared, the next tab has to read the notes
        // back from the files that waitToFinish flushed.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null)
        assertEquals("stay", texts(notebookTab().get().list().findViewHolderForAdapterPosition(0)!!)[2])
    }
}
