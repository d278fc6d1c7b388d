/*
 * Collects one line of text in a dialog whose title decides both the maximum length and how empty
 * input is handled. initViews wires cancel, the watermark container and confirm, then calls
 * setData, which sets the length filter and fills the views. Confirm with non-empty trimmed text
 * dismisses, hands the text to the listener and clears the field. Empty text shows a toast picked
 * by title substring, except for watermark titles, which accept an empty value.
 */
package app.camera.ui

import android.app.Activity
import android.content.Context
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.common.util.ClickBinder
import app.common.util.ToastUtils
import app.ui.dialog2.BaseDialog
import app.core.util.setupViewGroup
import com.xy.weather.kimmai.R

/**
 * 输入对话框
 * 用于各种输入场景，如新建文件夹、重命名、添加水印等
 */
class InputDialog(context: Context, title: String, hint: String? = null, content: String? = null) : BaseDialog(context) {

    // 布局资源 ID
    private val layoutRes = R.layout.dialog_input

    /**
     * These fields are mutable because setData can replace them. The click handler and
     * applyContentLengthLimit read these fields, not the constructor arguments.
     */
    private var title: String? = title
    private var hint: String? = hint
    private var content: String? = content

    // 输入回调接口
    interface OnInputListener {
        fun onInput(input: String)
    }

    // 回调监听器
    private var onInputListener: OnInputListener? = null

    /**
     * 初始化视图
     */
    override fun initViews() {
        // 取消按钮点击事件
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener { onCancelClick(this, it) }

        // The dialog's context must be an Activity, because setupViewGroup needs one; any other
        // context makes this cast throw.
        val activity = getDialogContext() as Activity

        // 应用水印
        val flContainer = findViewById<FrameLayout>(R.id.fl_container)
        setupViewGroup(activity, flContainer)

        // 确认按钮点击事件
        val tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        ClickBinder.bind(tvConfirm, object : ClickBinder.ClickAction {
            override fun onClick() {
                // With no listener set, confirm does nothing at all: no validation, no toast, no
                // dismiss.
                getInputListener()?.let {
                    // Trimming means input such as "   " counts as empty.
                    val content = findViewById<EditText>(R.id.tv_content).text.toString().trim()
                    if (content.isEmpty()) {
                        // 根据不同场景显示不同的错误提示
                        when {
                            // Checks run in order and the first substring match wins, so a title
                            // containing both "新建文件夹" and "重命名" gets the folder message.
                            title?.contains("新建文件夹") == true -> {
                                ToastUtils.show("文件夹名称不能为空")
                            }
                            title?.contains("重命名") == true || title?.contains("文件名") == true -> {
                                ToastUtils.show("文件名称不能为空")
                            }
                            title?.contains("添加水印") == true -> {
                                // 水印内容可以为空
                                dismiss()
                                // Re-reading the field here yields "", so the listener receives an
                                // empty string as the watermark.
                                it.onInput(findViewById<EditText>(R.id.tv_content).text.toString().trim())
                                // Clearing the field after the callback means the next show starts
                                // empty unless setData supplies content again.
                                findViewById<EditText>(R.id.tv_content).setText("")
                            }
                            else -> {
                                // 其他场景不做处理
                            }
                        }
                    } else {
                        // Dismissing before the callback lets the listener open another dialog
                        // without this one still on screen.
                        dismiss()
                        it.onInput(findViewById<EditText>(R.id.tv_content).text.toString().trim())
                        findViewById<EditText>(R.id.tv_content).setText("")
                    }
                }
            }
        })

        // 设置初始数据
        setData(title, hint, content)
    }

    /**
     * 设置输入回调
     */
    fun setOnInputListener(onClickListen: OnInputListener) {
        onInputListener = onClickListen
    }

    /**
     * 获取输入回调
     */
    fun getInputListener(): OnInputListener? {
        return onInputListener
    }

    /**
     * 获取布局ID
     */
    override fun getLayoutId(): Int {
        return layoutRes
    }

    /**
     * 进入动画
     */
    override fun createEnterAnimator(): Nothing? {
        return null
    }

    /**
     * 退出动画
     */
    override fun createExitAnimator(): Nothing? {
        return null
    }

    /**
     * 设置对话框数据
     */
    fun setData(title: String?, hint: String?, content: String?) {
        // setData can be called again to reuse the dialog. A null argument clears the field but
        // leaves the old text in the view.
        this.title = title
        this.hint = hint
        this.content = content

        // 根据不同场景设置内容长度限制
        applyContentLengthLimit()

        // The length filter is set before setText, so initial content is cut to the limit. For
        // example, 40 characters of content under a rename title become 25.
        title?.let { findViewById<TextView>(R.id.tv_title).text = it }
        hint?.let { findViewById<EditText>(R.id.tv_content).hint = it }
        content?.let {
            findViewById<EditText>(R.id.tv_content).setText(it)
            findViewById<EditText>(R.id.tv_content).setSelection(it.length)
        }
    }

    /**
     * 应用内容长度限制
     */
    fun applyContentLengthLimit() {
        // Assigning filters replaces any earlier ones. For example, a title with "添加水印" gets 30
        // characters, "新建文件夹" gets 8, and any other or null title gets 25.
        when {
            // 水印内容限制为30字
            title?.contains("添加水印") == true -> {
                findViewById<EditText>(R.id.tv_content).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30))
            }
            // 文件夹名称限制为8字
            title?.contains("新建文件夹") == true -> {
                findViewById<EditText>(R.id.tv_content).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
            }
            // 默认限制为25字
            else -> {
                findViewById<EditText>(R.id.tv_content).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(25))
            }
        }
    }

    /**
     * 取消按钮点击处理
     */
    private fun onCancelClick(dialog: InputDialog, view: View?) {
        // Cancel does not notify the listener and leaves the typed text in the field.
        dialog.dismiss()
    }

    /**
     * 获取对话框宽度比例
     */
    override fun getWidthRatio(): Float {
        return 0.8f
    }
}
