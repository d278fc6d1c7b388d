package app.common.util

import com.galrorix.jbvu.MainApplication

/**
 * 应用版本信息
 */
object AppUtils {

    val versionName: String
        @JvmName("versionNameValue") get() = getAppVersionName()

    fun getAppVersionName(): String {
        return try {
            val context = MainApplication.CONTEXT
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun getVersionName(): String = getAppVersionName()
}
