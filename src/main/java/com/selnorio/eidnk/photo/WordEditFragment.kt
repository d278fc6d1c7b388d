/*
 * Shows a list of text results one page at a time in an editable field and reports the user's
 * choices to a listener. The page number, editor text, pager buttons and back-writing watcher all
 * key off the one-based currentPage. Edits flow back into the results list as they are typed, so
 * copy, share and complete act on edited text. setupViews wires every control and must run after
 * the layout is inflated, since each lookup goes through requireView.
 */
package com.selnorio.eidnk.photo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.util.ToastUtils
import app.core.util.hideKeyboard
import app.core.util.runIfLoggedIn
import app.ocr.auth.ShareUtil
import com.weltetia.spxxmvtiw.WordsResultBean
import com.xy.weather.kimmai.R

/**
 * The activity is used for the clipboard service, sharing and the runIfLoggedIn gate. The results
 * entries are mutated in place as the user edits them.
 */
class WordEditFragment(
    private val activity: Activity,
    var results: List<WordsResultBean>?
) : ModalDialogFragment() {


    interface ActionListener {
        /**
         * @param action 0：返回， 1：确定，3:上一页，4：下一页
         */
        fun onAction(action: Int)
    }

    /**
     * When null, every action report is skipped, and the complete button neither reports nor
     * dismisses.
     */
    var listener: ActionListener? = null

    /**
     * One-based page index, where page n shows results[n - 1]. For example, with 3 results page 2
     * shows index 1 and the label reads "2/3".
     */
    private var currentPage = 1
    /**
     * Shares the trimmed text currently in the editor, so unsaved edits are included.
     */
    private fun onShareClick(view: View) {
        activity.runIfLoggedIn {
            ShareUtil.shareText(
                activity,
                requireView().findViewById<EditText>(R.id.et_content).text.toString().trim()
            )
        }
    }

    /**
     * Staying at page 1 or above relies on updatePageButtons disabling the back button on the
     * first page.
     */
    private fun onPrevClick(view: View) {
        currentPage--
        requireView().findViewById<TextView>(R.id.tv_photo_number).text = "${currentPage}/${results!!.size}"
        // currentPage is changed before setText because setText fires afterTextChanged, which
        // writes the text into results[currentPage - 1]. Reversing the order would overwrite the
        // previous page's entry.
        requireView().findViewById<EditText>(R.id.et_content).setText(results!![currentPage - 1].words)
        updatePageButtons()
        listener?.onAction(3)
    }

    /**
     * Copies the trimmed editor text, not the stored entry, although the two match once the
     * watcher has run.
     */
    private fun onCopyClick(view: View) {
        activity.runIfLoggedIn {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // Creates a new text clip to put on the clipboard.
            val clip = ClipData.newPlainText(
                "文字识别",
                requireView().findViewById<EditText>(R.id.et_content).text.toString().trim()
            )

            // Set the clipboard's primary clip.
            clipboard.setPrimaryClip(clip)
            ToastUtils.showToast("复制成功")
        }
    }

    /**
     * The selected state acts as the toggle. When selected, the content panel is hidden and the
     * keyboard closed, and the label and end drawable swap to match.
     */
    private fun onCheckClick(view: View) {
        requireView().findViewById<TextView>(R.id.tv_check_photo).isSelected =
            !requireView().findViewById<TextView>(R.id.tv_check_photo).isSelected
        if (requireView().findViewById<TextView>(R.id.tv_check_photo).isSelected) {
            requireView().findViewById<TextView>(R.id.tv_check_photo).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.mipmap.ic_icon_hide_photo),
                null
            )
            requireView().findViewById<TextView>(R.id.tv_check_photo).text = "隐藏图片"
            requireView().findViewById<LinearLayout>(R.id.ly_content).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_check_photo).hideKeyboard()
        } else {
            requireView().findViewById<TextView>(R.id.tv_check_photo).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.mipmap.ic_icon_check_photo),
                null
            )

            requireView().findViewById<TextView>(R.id.tv_check_photo).text = "校验图片"
            requireView().findViewById<LinearLayout>(R.id.ly_content).visibility = View.VISIBLE
        }

    }

    /**
     * Mirrors onPrevClick, including the order of the page update and setText. The upper bound
     * relies on the next button being disabled on the last page.
     */
    private fun onNextClick(view: View) {
        currentPage++
        requireView().findViewById<TextView>(R.id.tv_photo_number).text = "${currentPage}/${results!!.size}"
        requireView().findViewById<EditText>(R.id.et_content).setText(results!![currentPage - 1].words)
        updatePageButtons()
        listener?.onAction(4)
    }

    /**
     * Reports 1 and dismisses only when a listener is set.
     */
    private fun onCompleteClick(view: View) {
        activity.runIfLoggedIn {
            listener?.run {
                onAction(1)
                dismiss()
            }
        }
    }

    /**
     * Reports 0 but does not dismiss the dialog itself.
     */
    private fun onBackClick(view: View) {
        listener?.onAction(0)
    }

    /**
     * Page 1 is tested before the last page. With 3 results: page 1 disables back, page 3 disables
     * next, and page 2 enables both.
     */
    private fun updatePageButtons() {
        if (currentPage == 1) {
            requireView().findViewById<ImageView>(R.id.iv_back_photo).isEnabled = false
            requireView().findViewById<ImageView>(R.id.iv_back_photo)
                .setImageResource(R.mipmap.bt_photo_left_stop_n)
            requireView().findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
            requireView().findViewById<ImageView>(R.id.iv_next_photo)
                .setImageResource(R.mipmap.bt_photo_next_go_n)
        } else if (currentPage == results!!.size) {
            requireView().findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
            requireView().findViewById<ImageView>(R.id.iv_back_photo)
                .setImageResource(R.mipmap.bt_photo_left_go_n)
            requireView().findViewById<ImageView>(R.id.iv_next_photo).isEnabled = false
            requireView().findViewById<ImageView>(R.id.iv_next_photo)
                .setImageResource(R.mipmap.bt_photo_next_stop_n)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
            requireView().findViewById<ImageView>(R.id.iv_back_photo)
                .setImageResource(R.mipmap.bt_photo_left_go_n)
            requireView().findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
            requireView().findViewById<ImageView>(R.id.iv_next_photo)
                .setImageResource(R.mipmap.bt_photo_next_go_n)
        }
    }


    @SuppressLint("SuspiciousIndentation")
    private fun setupViews() {

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }

        // The local copy lets the null check smart-cast for the block below.
        val list = results
        if (list != null) {
            // This runs before the watcher is attached further down, so the initial text is not
            // written back into results.
            requireView().findViewById<EditText>(R.id.et_content).setText(list[currentPage - 1].words)

            // With a single result, the pager row keeps its layout visibility and
            // updatePageButtons is not called.
            if (list.size > 1) {
                requireView().findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_photo_number).text = "${currentPage}/${list.size}"
                updatePageButtons()
            }

            requireView().findViewById<TextView>(R.id.tv_photo_number).isSelected = false

            requireView().findViewById<TextView>(R.id.tv_check_photo)
                .setOnClickListener { onCheckClick(it) }

            requireView().findViewById<ImageView>(R.id.iv_back_photo)
                .setOnClickListener { onPrevClick(it) }

            requireView().findViewById<ImageView>(R.id.iv_next_photo)
                .setOnClickListener { onNextClick(it) }
        }



        requireView().findViewById<TextView>(R.id.tv_copy).setOnClickListener { onCopyClick(it) }

        requireView().findViewById<TextView>(R.id.tv_share).setOnClickListener { onShareClick(it) }


        requireView().findViewById<LinearLayout>(R.id.ly_complte).setOnClickListener { onCompleteClick(it) }

        // Keeps the current page's entry in sync with every edit, so later paging, copying and the
        // completion report see edited text.
        requireView().findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Stores the trimmed text. If results is null the safe calls make this a no-op.
                results?.get(currentPage - 1)?.words = s.toString().trim()
            }
        })

    }


    /**
     * The layout the base dialog inflates before initViews runs.
     */
    override fun getLayoutRes(): Int {
        return R.layout.dialog_word_edit
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Entry point from the base class once the view exists, which is what setupViews' requireView
     * calls need.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

}
