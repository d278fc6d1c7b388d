/*
 * Shows a fixed loading layout in its own style that neither the back key nor a touch outside can
 * close, so callers must dismiss it.
 */
package app.ui.dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.xy.weather.kimmai.R

class LoadingDialog(context: Context) : Dialog(context, R.style.LoadingDialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)//点击屏幕不消失
        setCancelable(false)//禁止返回键
    }
}
