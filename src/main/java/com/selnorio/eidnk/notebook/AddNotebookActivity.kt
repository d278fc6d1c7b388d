/*
 * Creates a new notebook entry or edits an existing one, then writes it back through
 * NotebookStore. Callers go through start(), which puts the bean and the result callback in
 * companion fields rather than in the Intent, so this activity reads and changes that same bean
 * object. initView wires the clicks and text watchers. initListener fills the screen from the
 * bean, using an id of 0 as the sign of a new entry. Saving checks that the title and content are
 * non-empty, then saveAndFinish copies the editors, tags and picture into the bean, stores it,
 * reports "add" and closes. The picture field alone decides what updatePictureView shows.
 */
package com.selnorio.eidnk.notebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.util.ClickBinder
import app.common.util.ClickBinder.ClickAction
import app.common.util.MmkvUtils
import app.common.util.StatusBarHelper
import app.common.util.ToastUtils
import app.data.util.notebook.DeleteNotebookDialog
import app.data.util.notebook.NotebookBean
import app.data.util.notebook.NotebookStore
import app.data.util.notebook.Picture
import app.data.util.notebook.ResultCallback
import app.core.util.getNotebookId
import app.core.util.runIfLoggedIn
import app.core.util.saveNotebookId
import com.selnorio.eidnk.base.BaseActivity
import com.xy.weather.kimmai.R

class AddNotebookActivity : BaseActivity() {

    /**
     * Both dialogs are built lazily on first use and reused afterwards; their listeners are set
     * again each time they open.
     */
    internal var pictureDialog: DeleteNotebookDialog? = null
    internal var pictureSelector: NotebookPictureDialog? = null

    /**
     * Id written into the bean on save: the next free id for a new entry, or the bean's own id
     * when editing.
     */
    var notebookIndex: Int = 0
    var tagIds: IntArray? = null
    internal var picture: Picture? = null
    /**
     * Used only to fill the editors in edit mode; saveAndFinish reads the editors directly.
     */
    var noteTitle: String? = ""
    var content: String? = ""

    companion object {
        /**
         * Static holders set by start(); a later start() call replaces both, and they are not
         * cleared here.
         */
        internal var notebookBean: NotebookBean? = null
        internal var resultCallback: ResultCallback? = null

        fun start(activity: Activity, notebookBean: NotebookBean, callback: ResultCallback?) {
            AddNotebookActivity.notebookBean = notebookBean
            AddNotebookActivity.resultCallback = callback
            activity.startActivity(Intent(activity, AddNotebookActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        MmkvUtils.put("isFirst", true)
        MmkvUtils.put("isFirst4", true)
        val topView = findViewById<RelativeLayout>(R.id.rl_add_notebook_top)
        StatusBarHelper.setupToolbar(this, topView)
        StatusBarHelper.setLightStatusBar(this, true)

        ClickBinder.bind(findViewById<ImageView>(R.id.iv_add_notebook_back), object : ClickAction {
            override fun onClick() {
                this@AddNotebookActivity.finish()
            }
        })
        ClickBinder.bind(findViewById<ImageView>(R.id.iv_add_notebook_delete), object : ClickAction {
            override fun onClick() {
                // One dialog per activity, but DeleteConfirmAction is attached again on every
                // click.
                if (pictureDialog == null) {
                    pictureDialog = DeleteNotebookDialog(this@AddNotebookActivity)
                }
                pictureDialog!!.setOnConfirmListener(DeleteConfirmAction(this@AddNotebookActivity))
                pictureDialog!!.show()
            }
        })
        ClickBinder.bind(findViewById<ImageView>(R.id.iv_notebook_picture_add), object : ClickAction {
            override fun onClick() {
                showPictureDialog()
            }
        })
        findViewById<NotebookEditText>(R.id.et_add_notebook_title)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // Both watchers check both editors, so editing either field updates whether save
                // is enabled.
                override fun afterTextChanged(s: Editable?) =
                        findViewById<TextView>(R.id.tv_add_notebook_save)
                            .setEnabled(this@AddNotebookActivity.isInputValid())
            })
        findViewById<NotebookEditText>(R.id.et_add_notebook_content)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) =
                        findViewById<TextView>(R.id.tv_add_notebook_save)
                            .setEnabled(this@AddNotebookActivity.isInputValid())
            })
        ClickBinder.bind(findViewById<TextView>(R.id.tv_add_notebook_save), object : ClickAction {
            override fun onClick() {
                // The title is checked before the content, so only one toast shows at a time and
                // nothing is saved.
                if (TextUtils.isEmpty(findViewById<NotebookEditText>(R.id.et_add_notebook_title).text.toString())) {
                    ToastUtils.showToast("\u8bf7\u7f16\u8f91\u4e91\u7b7e\u6807\u9898")
                    return
                }
                if (TextUtils.isEmpty(
                        findViewById<NotebookEditText>(R.id.et_add_notebook_content)
                            .text.toString()
                    )
                ) {
                    ToastUtils.showToast("\u8bf7\u7f16\u8f91\u4e91\u7b7e\u5185\u5bb9")
                    return
                }

                // Saving goes through SaveNotebookAction, passed to runIfLoggedIn instead of
                // calling saveAndFinish here.
                this@AddNotebookActivity.runIfLoggedIn(SaveNotebookAction(this@AddNotebookActivity))
            }
        })
        ClickBinder.bind(findViewById<ImageView>(R.id.iv_notebook_picture_delete), object : ClickAction {
            override fun onClick() {
                // Dropping the picture switches the view back to the add button, and the entry is
                // saved with a null picture.
                this@AddNotebookActivity.picture = null
                this@AddNotebookActivity.updatePictureView()
            }
        })
    }

    override fun initListener() {
        // A bean whose id is 0 stands for a notebook that is not saved yet
        val addNotebook = notebookBean?.id == 0

        // New entry: the delete button is hidden and only the tags are taken from the bean.
        if (addNotebook) {
            findViewById<ImageView>(R.id.iv_add_notebook_delete).visibility = View.GONE

            // If the store holds no notebooks, the first id is 1. Otherwise it is one past the
            // stored id, so a stored id of 7 gives 8.
            notebookIndex = if (NotebookStore.notebookList.size == 0) {
                1
            } else {
                getNotebookId() + 1
            }
            this.tagIds = notebookBean?.tagIds
        } else {
            this.notebookIndex = notebookBean?.id ?: 0
            this.tagIds = notebookBean?.tagIds
            this.noteTitle = notebookBean?.title
            this.content = notebookBean?.content

            findViewById<ImageView>(R.id.iv_add_notebook_delete).visibility = View.VISIBLE

            // An existing entry with no picture is given the first cover, so edit mode always
            // opens with a picture shown.
            this.picture = if (notebookBean?.picture == null)
                Picture(R.mipmap.ic_notebook_cover_1) else notebookBean?.picture
            findViewById<NotebookEditText>(R.id.et_add_notebook_title)
                .setText(this.noteTitle)
            findViewById<NotebookEditText>(R.id.et_add_notebook_content)
                .setText(this.content)
            // Focus is cleared after setText, so an edited entry opens with neither editor
            // focused.
            findViewById<NotebookEditText>(R.id.et_add_notebook_title).clearFocus()
            findViewById<NotebookEditText>(R.id.et_add_notebook_content).clearFocus()
        }
        // Runs in both modes. A new entry still has a null picture here, so only the add button
        // shows.
        updatePictureView()
    }

    internal fun saveAndFinish() {
        // Keeps the highest id issued. Saving new id 8 stores 8, while editing id 3 with 8 stored
        // leaves 8.
        saveNotebookId(maxOf(notebookIndex, getNotebookId()))
        notebookBean?.id = this.notebookIndex
        notebookBean?.tagIds = this.tagIds
        notebookBean?.title = findViewById<NotebookEditText>(R.id.et_add_notebook_title)
            .text.toString()
        notebookBean?.content = findViewById<NotebookEditText>(R.id.et_add_notebook_content)
            .text.toString()
        notebookBean?.picture = this.picture

        // The bean is only stored when present, but the callback and finish() still run without
        // it.
        if (notebookBean != null) {
            NotebookStore.updateNotebook(notebookBean!!)
        }

        // The same "add" result is reported whether the entry was new or edited.
        resultCallback?.onResult("add")
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_notebook
    }

    /**
     * This checks raw length, so whitespace counts as input here, just as TextUtils.isEmpty treats
     * it in the save click.
     */
    internal fun isInputValid(): Boolean {
        return findViewById<NotebookEditText>(R.id.et_add_notebook_title)
            .text.length > 0
                && findViewById<NotebookEditText>(R.id.et_add_notebook_content)
            .text.length > 0
    }

    internal fun updatePictureView() {
        if (picture == null) {
            findViewById<ImageView>(R.id.iv_notebook_picture_show).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_notebook_picture_delete).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_notebook_picture_add).visibility = View.VISIBLE

            // Clears the old drawable as well as hiding the view, so no earlier cover lingers.
            findViewById<ImageView>(R.id.iv_notebook_picture_show).setImageDrawable(null)
        } else {
            findViewById<ImageView>(R.id.iv_notebook_picture_show).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_notebook_picture_delete).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_notebook_picture_add).visibility = View.GONE

            val ivPicture = findViewById<ImageView>(R.id.iv_notebook_picture_show)
            ivPicture.setImageResource(picture!!.resId)
        }
    }

    internal fun showPictureDialog() {
        if (pictureSelector == null) {
            pictureSelector = NotebookPictureDialog.newInstance(this)
        }

        // The listener closes the dialog first, then stores the chosen picture and refreshes the
        // view.
        pictureSelector!!.onPictureSelectedListener = (object : NotebookPictureDialog.OnPictureSelectedListener {
            override fun onPictureSelected(picture: Picture) {
                pictureSelector!!.dismiss()

                this@AddNotebookActivity.picture = picture
                updatePictureView()
            }
        })

        // No dialog opens while the activity is finishing. showAllowingStateLoss lets it open even
        // after the instance state has been saved.
        if (!isFinishing) {
            pictureSelector!!.showAllowingStateLoss(supportFragmentManager, "notebookPictureDialog")
        }
    }
}
