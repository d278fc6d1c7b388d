package app.common.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.galrorix.jbvu.MainApplication

/**
 * 在主线程弹出短提示
 */
object ToastUtils {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun show(msg: String?) {
        if (msg.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MainApplication.CONTEXT, msg, Toast.LENGTH_SHORT).show()
        } else {
            handler.post { Toast.makeText(MainApplication.CONTEXT, msg, Toast.LENGTH_SHORT).show() }
        }
    }

    fun showToast(msg: Any?) {
        show(msg?.toString())
    }
}
