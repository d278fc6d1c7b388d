/*
 * Collects a feedback entry (free text, an 11-character contact number and a numeric type) and
 * sends it through FeedbackViewModel, closing the screen once the view model reports a submit
 * result. initView reads the "feedbackType" extra to preselect the type. A radio group then keeps
 * the feedbackType field and the four chip backgrounds in step as the user changes the choice.
 * Submitting and opening the customer-service dialog both run inside runIfLoggedIn, and the dialog
 * is created once and reused on later calls.
 */
package com.selnorio.editor

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.common.util.AppUtils
import app.common.util.DeviceUtils
import app.common.util.StatusBarHelper
import app.common.util.StringUtils
import app.common.util.ToastUtils
import app.core.util.runIfLoggedIn
import com.selnorio.eidnk.base.VmActivity
import com.weltetia.spxxmvtiw.FeedbackRequest
import com.main.viewmodel.FeedbackViewModel
import com.xy.weather.kimmai.R
import org.jetbrains.anko.backgroundColor
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackActivity : VmActivity<FeedbackViewModel>() {

    /**
     * Numeric type copied into the request: 1 by default, then taken from the launching intent and
     * later from the radio group, which sets 1, 2, 3 or 99.
     */
    var feedbackType: Int = 1

    override fun createViewModel(): FeedbackViewModel {
        return getViewModel()
    }

    /**
     * A submit result both shows its message and finishes the activity, while an error only shows
     * a toast, so the form stays filled for another try.
     */
    override fun observeViewModel() {
        viewModel.submitResult.observe(this) { success ->
            ToastUtils.showToast(success)
            finish()
        }
        viewModel.errorMessage.observe(this) { ToastUtils.showToast(it) }
    }


    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.setupToolbar(this, rlTop)
        StatusBarHelper.setTransparent(this)
        findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333436"))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // Only the value 2 changes the initial screen. Any other value, including a missing extra
        // (default 1), keeps the feedback title and is stored unchanged, so an extra of 3 is sent
        // as 3 until the user picks a chip.
        feedbackType = intent.getIntExtra("feedbackType",1)
        // The checked-change listener is registered further down, so checking rb_ts here does not
        // run it, and the chip colours must be painted by hand.
        if(feedbackType==2){
            findViewById<TextView>(R.id.tv_title).setText("投诉")
            findViewById<RadioButton>(R.id.rb_ts).isChecked = true
            findViewById<RadioButton>(R.id.rb_jy).backgroundColor = resources.getColor(R.color.feedback_chip_normal)
            findViewById<RadioButton>(R.id.rb_ts).backgroundColor = resources.getColor(R.color.feedback_chip_selected)
            findViewById<RadioButton>(R.id.rb_gz).backgroundColor = resources.getColor(R.color.feedback_chip_normal)
            findViewById<RadioButton>(R.id.rb_qt).backgroundColor = resources.getColor(R.color.feedback_chip_normal)

        }else{
            findViewById<TextView>(R.id.tv_title).setText("意见反馈")
        }

        val etIdea = findViewById<EditText>(R.id.et_idea)
        etIdea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Reads the field's full length rather than the changed span. At 200 or more
            // characters, every change repeats the toast, even a deletion that leaves 200 or more.
            // It only warns and does not block input.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastUtils.showToast("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        val etPhone = findViewById<EditText>(R.id.et_phone)
        etPhone.addTextChangedListener(TextChangeWatcher())


        // Highlight the selected feedback type
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { _, checkid ->
            when (checkid) {
                R.id.rb_jy -> {
                    feedbackType = 1
                    findViewById<RadioButton>(R.id.rb_jy).backgroundColor = resources.getColor(R.color.feedback_chip_selected)
                    findViewById<RadioButton>(R.id.rb_ts).backgroundColor = resources.getColor(R.color.feedback_chip_normal)
                    findViewById<RadioButton>(R.id.rb_gz).backgroundColor = resources.getColor(R.color.feedback_chip_normal)
                    findViewById<RadioButton>(R.id.rb_qt).backgroundColor = resources.getColor(R.color.feedback_chip_normal)
                }
                R.id.rb_ts -> {
                    feedbackType = 2
                    findViewById<RadioButton>(R.id.rb_jy).backgroundColor = resources.getColor(R.color.feedback_chip_normal)
                    findViewById<RadioButton>(R.id.rb_ts).backgroundColor = resources.getColor(R.color.feedback_chip_selected)
                    findViewById<RadioButton>(R.id.rb_gz).backgroundColor = resources.getColor(R.color.feedback_chip_normal)
                    findViewById<RadioButton>(R.id.rb_qt).backgroundColor = resources.getColor(R.color.feedback_chip_normal)
                }
                R.id.rb_gz -> {
                    feedbackType = 3
                    findViewById<RadioButton>(R.id.rb_jy).backgroundColor = resources.getColor(R.color.feedback_chip_normal)
                    findViewById<RadioButton>(R.id.rb_ts).backgroundColor = resources.getColor(R.color.feedback_chip_normal)
                    findViewById<RadioButton>(R.id.rb_gz).backgroundColor = resources.getColor(R.color.feedback_chip_selected)
                    findViewById<RadioButton>(R.id.rb_qt).backgroundColor = resources.getColor(R.color.feedback_chip_normal)
                }
                R.id.rb_qt -> {
                    feedbackType = 99
                    findViewById<RadioButton>(R.id.rb_jy).backgroundColor = resources.getColor(R.color.feedback_chip_normal)
                    findViewById<RadioButton>(R.id.rb_ts).backgroundColor = resources.getColor(R.color.feedback_chip_normal)
                    findViewById<RadioButton>(R.id.rb_gz).backgroundColor = resources.getColor(R.color.feedback_chip_normal)
                    findViewById<RadioButton>(R.id.rb_qt).backgroundColor = resources.getColor(R.color.feedback_chip_selected)
                }
            }
        }

        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_back_black)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Both actions go through runIfLoggedIn, so submitFeedback and showDialog are reached only
        // through that helper.
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            runIfLoggedIn(this) { submitFeedback() }
        }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            runIfLoggedIn(this) { showDialog() }
        }
    }

    /**
     * Validation runs in order: first the untrimmed phone text must be exactly 11 characters, then
     * the trimmed idea and the trimmed phone must be non-empty. For example, an idea made only of
     * spaces trims to empty and shows the second toast.
     */
    fun submitFeedback() {
        if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
            ToastUtils.showToast("请输入正确的手机号码")
            return
        }
        if (StringUtils.isEmpty(
                findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            ) || StringUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }) || findViewById<EditText>(
                R.id.et_phone
            ).text.toString().length != 11
        ) {
            ToastUtils.showToast("反馈内容或者联系人不能为空")
            return
        }
        // Inside apply, a bare feedbackType would name the request's own property, so the
        // activity's value is read through this@FeedbackActivity. Content and contact are trimmed
        // of every character up to and including a space, and appSource is a fixed value.
        val feedback = FeedbackRequest().apply {
            appSource = "jmtq"
            appVersion = AppUtils.getVersionName()
            deviceId = DeviceUtils.getUniqueDeviceId()
            content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            feedbackType = this@FeedbackActivity.feedbackType
        }
        viewModel.submit(feedback)
    }

    /**
     * Null until the first showDialog call, then kept so later calls reuse the same Dialog
     * instance.
     */
    var dialog: Dialog? = null
    fun showDialog() {
        if (dialog == null) {
            dialog = Dialog(this, R.style.CustomerServiceDialog)
        }
        // The content view and its listeners are set again on every call, so the reused dialog
        // gets fresh views each time it is shown.
        dialog!!.setContentView(R.layout.dialog_customer_service)
        dialog!!.findViewById<View>(R.id.close_view).setOnClickListener { dialog!!.dismiss() }
        dialog!!.findViewById<View>(R.id.tv_cp).setOnClickListener {
            val cmb =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // "Label" is only the clip's description; the second argument is the text placed on
            // the clipboard.
            cmb.setPrimaryClip(ClipData.newPlainText("Label", "123456789"))
            // The confirmation toast is built with the application context rather than the
            // activity.
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }


    override fun initListener() {
    }

    /**
     * Supplies the layout that holds every id looked up in initView.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }
}
