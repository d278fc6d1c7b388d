package app.common.util

import com.galrorix.jbvu.MainApplication

/**
 * 应用版本信息
 */
object AppUtils {

    /**
     * Returns an empty string when versionName is null or the lookup throws.
     */
    fun getVersionName(): String {
        return try {
            val context = MainApplication.CONTEXT
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
