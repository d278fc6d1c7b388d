/*
 * Shows every stored notebook as a single-column list, or an empty placeholder when none exist.
 * initView builds the toolbar, the add button and the adapter, and initListener then runs the
 * first refreshList. The click handlers open AddNotebookActivity for a new or an existing bean,
 * behind a login check, and pass this fragment as the ResultCallback. The list reloads on every
 * onResume and whenever that activity reports "add". The notebooks field and the adapter's list
 * must stay in step, because click positions index into notebooks.
 */
package com.selnorio.eidnk.notebook

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.data.util.notebook.NotebookBean
import app.data.util.notebook.ResultCallback
import app.data.util.notebook.NotebookStore
import app.common.util.ClickBinder
import app.common.util.MmkvUtils
import app.common.util.StatusBarHelper
import app.core.util.runIfLoggedIn
import app.core.util.setupViewGroup
import com.selnorio.eidnk.base.BaseFragment
import com.xy.weather.kimmai.R

class NotebookListFragment : BaseFragment(), ResultCallback {

    var adapter: NotebookAdapter? = null
    /**
     * Read through NotebookStore on each access, so a new bean gets the date at the moment add is
     * tapped.
     */
    val currentDate get() = NotebookStore.getToday()
    var notebooks: MutableList<NotebookBean> = ArrayList()

    override fun getLayoutId(): Int = R.layout.fragment_notebook

    override fun initView() {
        // Sets the flag so that the next onResume repeats setupViewGroup once and then clears it.
        MmkvUtils.put("isFirst4", true)
        requireActivity().setupViewGroup(requireView().findViewById(R.id.fl_container))

        StatusBarHelper.setupToolbar(requireActivity(), requireView().findViewById(R.id.rl_notebook_top));
        StatusBarHelper.setLightStatusBar(requireActivity(), true)

        requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        ClickBinder.bind(requireView().findViewById(R.id.iv_notebook_add)) {
            requireActivity().runIfLoggedIn {
                AddNotebookActivity.start(requireActivity(), NotebookBean(date = currentDate), this@NotebookListFragment)
            }
        }

        // single column, vertical scrolling disabled
        val lm = object : StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
            // Turns off the RecyclerView's own vertical scrolling.
            override fun canScrollVertically(): Boolean = false
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_notebook).layoutManager = lm
        adapter = NotebookAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_notebook).adapter = adapter
        adapter?.setOnItemClickListener { _, _, position ->
            requireActivity().runIfLoggedIn {
                // Uses the position from the click to index notebooks, which refreshList kept in
                // the same order as the adapter.
                AddNotebookActivity.start(requireActivity(), notebooks[position], this@NotebookListFragment)
            }
        }
    }

    override fun initListener() {
        refreshList()
    }

    fun refreshList() {
        // Replaces the field with a fresh copy from the store. When the store is empty, the
        // adapter is not updated; its old rows are only hidden.
        notebooks = NotebookStore.getAllNotebooks().toMutableList()
        if (notebooks.isNotEmpty()) {
            adapter?.setList(notebooks)
            requireView().findViewById<RecyclerView>(R.id.recycler_notebook).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_notebook).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        refreshList()
        // True only after initView has set the flag, so the extra setupViewGroup call runs once
        // per initView.
        if (MmkvUtils.get("isFirst4")) {
            MmkvUtils.put("isFirst4", false)
            requireActivity().setupViewGroup(requireView().findViewById(R.id.fl_container))
        }
    }

    /**
     * Only "add" triggers a reload here; any other status is ignored until the next onResume.
     */
    override fun onResult(status: String) {
        if (status == "add") {
            refreshList()
        }
    }
}
