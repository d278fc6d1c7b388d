/*
 * Shows a dialog with a two-column grid of eight fixed cover pictures, lets the user pick at most
 * one, and passes the chosen resource id to onPictureSelectedListener when save is tapped. The
 * selection is held in three places that are kept in step: selectedMap (grid positions),
 * selectedIds (resource ids) and the adapter's own position map. handleItemClick clears and
 * refills all three together. onResume builds the grid and binds the save button, and cancel and
 * destroy empty both local selection collections.
 */
package com.selnorio.eidnk.notebook

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ClickBinder
import app.common.util.ToastUtils
import app.data.util.notebook.Picture
import com.chad.library.adapter.base.BaseQuickAdapter
import com.xy.weather.kimmai.R

class NotebookPictureDialog : DialogFragment() {
    companion object {
        /**
         * The arguments bundle is attached empty, and nothing in the dialog reads it.
         */
        fun newInstance(mContext: Context): NotebookPictureDialog {
            val fragment = NotebookPictureDialog()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private var adapter: PictureAdapter? = null
    var onPictureSelectedListener: OnPictureSelectedListener? = null
    /**
     * Keys are the grid positions of the current choice. At most one entry is kept, so containsKey
     * tells whether a tapped cell is already selected.
     */
    private var selectedMap: MutableMap<Int, Boolean> = LinkedHashMap()
    /**
     * Holds the resource ids of the chosen pictures, in step with selectedMap; save reads only
     * index 0.
     */
    private val selectedIds: MutableList<Int> = ArrayList()

    // Picture resources offered for selection
    private val items = arrayListOf(
        Picture(R.mipmap.ic_notebook_cover_1),
        Picture(R.mipmap.ic_notebook_cover_2),
        Picture(R.mipmap.ic_notebook_cover_3),
        Picture(R.mipmap.ic_notebook_cover_4),
        Picture(R.mipmap.ic_notebook_cover_5),
        Picture(R.mipmap.ic_notebook_cover_6),
        Picture(R.mipmap.ic_notebook_cover_7),
        Picture(R.mipmap.ic_notebook_cover_8)
    )

    interface OnPictureSelectedListener {
        fun onPictureSelected(picture: Picture)
    }

    /**
     * Cancelling drops any pending choice from both collections.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        selectedMap.clear()
        selectedIds.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.NotebookPictureDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_notebook_picture, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        selectedMap.clear()
        selectedIds.clear()
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        // Stretches the window to the full screen width (factor 1) and lets the height follow the
        // content; this needs the dialog's window to exist.
        val size = activity!!.resources.displayMetrics
        val params = window!!.attributes
        params.width = size.widthPixels * 1
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
        // A new adapter is created on every resume, so its markers start cleared while selectedMap
        // and selectedIds keep their entries.
        adapter = PictureAdapter()
        adapter?.addChildClickViewIds(R.id.iv_item_picture)

        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_notebook_picture)
        val layoutManager = GridLayoutManager(requireContext(), 2, GridLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = adapter
        mRecyclerView.layoutManager = layoutManager
        // Items and the cell click handler are only attached when the fragment is not hidden.
        if (!isHidden) {
            setupAdapter()
        }

        val tvSave = requireView().findViewById<TextView>(R.id.tv_notebook_picture_save)
        ClickBinder.bind(tvSave, object: ClickBinder.ClickAction {
            override fun onClick() {
                // With nothing chosen, save shows a toast instead of calling the listener. With a
                // choice, a new Picture is built from the stored resource id.
                if (selectedIds.size > 0) {
                    onPictureSelectedListener?.onPictureSelected(Picture(selectedIds[0]))
                } else {
                    ToastUtils.show("请选择图片")
                }
            }
        })
    }

    /**
     * Sets the private mDismissed and mShownByMe flags of DialogFragment by reflection, as show()
     * would, then commits with commitAllowingStateLoss so this can run after state is saved. If
     * either field is missing or inaccessible, the error is printed and the commit still happens.
     */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        try {
            val fields = DialogFragment::class.java.getDeclaredField("mDismissed")
            fields.isAccessible = true
            fields.set(this, false)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        try {
            val fields = DialogFragment::class.java.getDeclaredField("mShownByMe")
            fields.isAccessible = true
            fields.set(this, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        val ft = manager.beginTransaction()
        // If a fragment with this tag is already in the manager, it is made visible and this
        // instance is not added.
        val prevFragment = manager.findFragmentByTag(tag)
        if (prevFragment != null) {
            ft.show(prevFragment)
        } else {
            ft.add(this, tag)
        }
        ft.commitAllowingStateLoss()
    }

    private fun setupAdapter() {
        adapter?.setList(items)
        adapter?.setOnItemChildClickListener{baseQuickAdapter: BaseQuickAdapter<*,*>,
                         view: View, i: Int ->
            handleItemClick(baseQuickAdapter, view, i)
        }
    }

    /**
     * The adapter parameter shadows the field; this.adapter is the PictureAdapter whose marker map
     * must change alongside the local collections.
     */
    private fun handleItemClick(adapter: BaseQuickAdapter<*,*>, view: View, i: Int) {
        val model = adapter.data[i] as Picture
        when (view.id) {
            R.id.iv_item_picture -> {
                // Acts as a single-choice toggle. Tapping position 2 gives selectedMap {2=true}
                // and selectedIds [cover_3's id]; tapping 2 again empties both.
                if (selectedMap.containsKey(i)) {
                    selectedMap.clear()
                    this.adapter!!.clearSelection()
                    selectedIds.clear()
                    // Only cell i is redrawn, since it held the only marker.
                    adapter.notifyItemChanged(i)
                } else {
                    selectedMap.clear()
                    this.adapter!!.clearSelection()
                    selectedIds.clear()
                    selectedMap[i] = true
                    selectedIds.add(model.resId)
                    this.adapter!!.setSelected(i, true)
                    // Redraws the whole list so the previously selected cell also loses its
                    // marker.
                    adapter.notifyDataSetChanged()
                }

                val tvSave = requireView().findViewById<TextView>(R.id.tv_notebook_picture_save)
                // The save button is enabled only while a picture is picked.
                tvSave.isEnabled = if (selectedIds.size <= 0) false else true
            }
            else -> {}
        }
    }
}
