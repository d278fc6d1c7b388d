package app.ui.dialog2

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.xy.weather.kimmai.R

/**
 * New-version dialog (UpdateCheckCoroutine): shows the version and its notes; "立即更新" hands the
 * apk address to the system, which downloads and installs it. A forced update has no cancel button
 * and stays open.
 */
class UpdateDialog(
    private val activity: Activity,
    private val versionId: String,
    private val desc: String,
    private val apkUrl: String,
    private val force: Boolean
) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_update

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = desc
        findViewById<TextView>(R.id.tv_cancel).visibility = if (force) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)))
            if (!force) dismiss()
        }
    }

    override fun getWidthRatio(): Float = 0.8f

    override fun createEnterAnimator(): AnimatorSet? = null

    override fun createExitAnimator(): AnimatorSet? = null
}
