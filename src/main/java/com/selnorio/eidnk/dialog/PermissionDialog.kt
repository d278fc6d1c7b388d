/*
 * A permission prompt with two text buttons that reports the user's choice through an optional
 * listener and then closes. tv_start calls onSetClick, and tv_not_sett calls onCloseClick. With no
 * listener set, both buttons only dismiss.
 */
package com.selnorio.eidnk.dialog

import android.view.WindowManager
import android.widget.TextView
import app.common.util.DisplayUtils
import com.xy.weather.kimmai.R

class PermissionDialog : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.dialog_permission

    interface ActionListener {
        fun onSetClick()
        fun onCloseClick()
    }

    var listener: ActionListener? = null

    override fun onViewCreated() {
        super.onViewCreated()

        view!!.findViewById<TextView>(R.id.tv_start).setOnClickListener{ onStartClick() }
        view!!.findViewById<TextView>(R.id.tv_not_sett).setOnClickListener{ onNotSetClick() }
    }



    override fun onStart() {
        super.onStart()

        dialog?.window?.attributes?.let {
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.width = DisplayUtils.dp(285f)
            // The width ends up at 300dp because this assignment replaces the 285dp one.
            it.width = DisplayUtils.dp(300f)
            dialog?.window?.attributes = it
        }
    }

    private fun onStartClick() {
       // Here the listener is told before dismissal, while onNotSetClick dismisses first and then
       // tells the listener.
       listener?.onSetClick()
        dismissAllowingStateLoss()
    }

    private fun onNotSetClick() {
        dismissAllowingStateLoss()
        listener?.onCloseClick()
    }
}
