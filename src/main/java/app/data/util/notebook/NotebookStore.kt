package app.data.util.notebook

import app.common.util.MmkvUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar

/** The notes, kept as one JSON list in MMKV so that they survive a restart of the app. */
object NotebookStore {
    private const val KEY_NOTEBOOKS = "notebook_list"
    private val gson = Gson()

    /**
     * Re-read and parsed on every access, so edits to the returned list are not saved.
     */
    val notebookList: List<NotebookBean>
        get() = getAllNotebooks()

    /**
     * Returns a fresh list on each call. Changes persist only through updateNotebook or
     * deleteNotebook.
     */
    fun getAllNotebooks(): MutableList<NotebookBean> {
        val json = MmkvUtils.getString(KEY_NOTEBOOKS)
        if (json.isNullOrEmpty()) return ArrayList()
        return gson.fromJson(json, object : TypeToken<ArrayList<NotebookBean>>() {}.type)
    }

    /** Saves [bean]: replaces the note with the same id, or adds it as a new one (always when its id is 0: not saved yet). */
    fun updateNotebook(bean: NotebookBean) {
        val list = getAllNotebooks()
        // The store assigns no ids, so every save of an id-0 note adds another entry.
        val index = if (bean.id == 0) -1 else list.indexOfFirst { it.id == bean.id }
        if (index >= 0) list[index] = bean else list.add(bean)
        save(list)
    }

    fun deleteNotebook(bean: NotebookBean) {
        val list = getAllNotebooks()
        // Removes every note with that id, so deleting an id-0 note removes all of the unsaved
        // ones.
        list.removeAll { it.id == bean.id }
        save(list)
    }

    /** Now as [year, month 1-12, day, hour 0-23, hour 1-12, minute]. */
    fun getToday(): IntArray {
        val c = Calendar.getInstance()
        // HOUR is 0 at noon and at midnight, which is shown as 12. For example, 00:05 gives 0 and
        // 12, and 13:30 gives 13 and 1.
        val hour12 = c.get(Calendar.HOUR)
        return intArrayOf(
            c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
            c.get(Calendar.HOUR_OF_DAY), if (hour12 == 0) 12 else hour12, c.get(Calendar.MINUTE)
        )
    }

    private fun save(list: List<NotebookBean>) {
        MmkvUtils.put(KEY_NOTEBOOKS, gson.toJson(list))
    }
}
