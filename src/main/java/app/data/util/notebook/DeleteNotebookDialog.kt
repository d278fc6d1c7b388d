package app.data.util.notebook

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import app.ui.dialog2.BaseDialog
import com.xy.weather.kimmai.R

/** Asks before a note is deleted. */
class DeleteNotebookDialog(activity: Activity) : BaseDialog(activity) {

    private var listener: OnDeleteListener? = null

    fun setOnConfirmListener(listener: OnDeleteListener) {
        this.listener = listener
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_delete_notebook_sure).setOnClickListener {
            dismiss()
            listener?.delete()
        }
        findViewById<TextView>(R.id.tv_delete_notebook_cancel).setOnClickListener { dismiss() }
    }

    override fun getLayoutId(): Int = R.layout.dialog_delete_notebook

    override fun createEnterAnimator(): AnimatorSet? = null

    override fun createExitAnimator(): AnimatorSet? = null

    override fun getWidthRatio(): Float = 0.8f

    interface OnDeleteListener {
        fun delete()
    }
}
