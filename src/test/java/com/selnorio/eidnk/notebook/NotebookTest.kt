package com.selnorio.eidnk.notebook

import android.view.View
import android.widget.TextView
import app.common.util.MmkvUtils
import app.data.util.notebook.NotebookBean
import app.data.util.notebook.NotebookStore
import com.xy.weather.kimmai.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Notes: add, edit and delete through the editor; the store keeps them and gives each new note the next id. */
@RunWith(RobolectricTestRunner::class)
class NotebookTest {

    @After
    fun stopApp() {
        stopKoin() // MainApplication starts Koin once per test
    }

    private fun save(bean: NotebookBean, title: String, content: String): AddNotebookActivity {
        AddNotebookActivity.start(Robolectric.buildActivity(android.app.Activity::class.java).setup().get(), bean, null)
        val editor = Robolectric.buildActivity(AddNotebookActivity::class.java).setup().get()
        editor.findViewById<NotebookEditText>(R.id.et_add_notebook_title).setText(title)
        editor.findViewById<NotebookEditText>(R.id.et_add_notebook_content).setText(content)
        editor.findViewById<View>(R.id.tv_add_notebook_save).performClick()
        ShadowLooper.idleMainLooper()
        return editor
    }

    @Test
    fun addEditDelete() {
        MmkvUtils.put("is_login", true) // saving a note is behind the login gate
        assertEquals(true, save(NotebookBean(date = NotebookStore.getToday()), "a", "1").isFinishing)
        save(NotebookBean(date = NotebookStore.getToday()), "b", "2")
        assertEquals(listOf(1, 2), NotebookStore.getAllNotebooks().map { it.id })

        // editing the first note keeps its id, and the next new note still gets a fresh one
        save(NotebookStore.getAllNotebooks()[0], "a2", "1")
        save(NotebookBean(date = NotebookStore.getToday()), "c", "3")
        assertEquals(listOf("a2" to 1, "b" to 2, "c" to 3), NotebookStore.getAllNotebooks().map { it.title to it.id })

        AddNotebookActivity.start(Robolectric.buildActivity(android.app.Activity::class.java).setup().get(),
            NotebookStore.getAllNotebooks()[1], null)
        val editor = Robolectric.buildActivity(AddNotebookActivity::class.java).setup().get()
        editor.findViewById<View>(R.id.iv_add_notebook_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_delete_notebook_sure).performClick()
        assertEquals(listOf(1, 3), NotebookStore.getAllNotebooks().map { it.id })
        assertEquals(true, editor.isFinishing)
    }

    @Test
    fun coverPicture() {
        AddNotebookActivity.start(Robolectric.buildActivity(android.app.Activity::class.java).setup().get(),
            NotebookBean(date = NotebookStore.getToday()), null)
        val editor = Robolectric.buildActivity(AddNotebookActivity::class.java).setup().get()
        editor.findViewById<View>(R.id.iv_notebook_picture_add).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = editor.pictureSelector!!.requireView()
        val list = dialog.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_notebook_picture)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_item_picture).performClick()
        dialog.findViewById<View>(R.id.tv_notebook_picture_save).performClick()
        assertEquals(R.mipmap.ic_notebook_cover_2, editor.picture!!.resId)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.iv_notebook_picture_show).visibility)
    }

    @Test
    fun listShowsNotes() {
        NotebookStore.updateNotebook(NotebookBean(intArrayOf(2026, 3, 7, 12, 12, 5), 1, null, "t", "c"))
        val adapter = NotebookAdapter()
        val parent = android.widget.FrameLayout(Robolectric.buildActivity(android.app.Activity::class.java).setup().get())
        adapter.setList(NotebookStore.getAllNotebooks())
        val holder = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals("3/7", holder.getView<TextView>(R.id.tv_notebook_date).text.toString())
        assertEquals("  下午12:05", holder.getView<TextView>(R.id.tv_notebook_time).text.toString())
        assertEquals("t", holder.getView<TextView>(R.id.tv_notebook_name).text.toString())
    }
}
