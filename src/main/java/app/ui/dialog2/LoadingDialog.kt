package app.ui.dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle

// Style and layout are given as raw resource ids
class LoadingDialog(context: Context) : Dialog(context, 2131755242) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427390)
        setCanceledOnTouchOutside(false)//点击屏幕不消失
        setCancelable(false)//禁止返回键
    }
}
