/*
 * Runs one runtime permission request for a FragmentActivity and reports a single Result.
 * permission or request(vararg) stores the list, and request(callback), or onResult, checks it.
 * Only permissions not yet granted are asked for. They go through a launcher registered on the
 * activity's result registry, which unregisters itself once it answers.
 */
package app.permission.request

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * 运行时权限申请
 *
 * 写法一：PermissionRequest(activity).request(*permissions).onResult { it.allGranted }
 * 写法二：PermissionRequest(activity).permission(*permissions).request { it.granted / it.denied }
 */
class PermissionRequest(private val activity: FragmentActivity) {
    private var permissions: Array<out String> = emptyArray()

    /**
     * 申请结果：granted 全部允许；denied 有被拒绝但还可再次申请；两者都为 false 时为拒绝且不再询问
     */
    class Result(val granted: Boolean, val denied: Boolean) {
        val allGranted: Boolean
            get() = granted
    }

    fun permission(vararg permissions: String): PermissionRequest {
        this.permissions = permissions
        return this
    }

    fun request(vararg permissions: String): PermissionRequest {
        this.permissions = permissions
        return this
    }

    fun onResult(callback: (Result) -> Unit) {
        request(callback)
    }

    fun request(callback: (Result) -> Unit) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        // When nothing is missing, including when the list is empty, the callback runs at once and
        // no prompt is shown.
        if (missing.isEmpty()) {
            callback(Result(granted = true, denied = false))
            return
        }
        // The time-based key keeps this call's registration apart from any other request still
        // pending.
        val key = "permission_request_" + System.nanoTime()
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            key, ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            val refused = result.filter { !it.value }.keys
            // denied is true only when some refused permission may still be asked for; otherwise
            // both flags end up false.
            val canAskAgain = refused.any { activity.shouldShowRequestPermissionRationale(it) }
            callback(Result(granted = refused.isEmpty(), denied = refused.isNotEmpty() && canAskAgain))
        }
        launcher.launch(missing.toTypedArray())
    }
}
