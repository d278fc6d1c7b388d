package app.common.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 渠道名：清单 meta-data UMENG_CHANNEL，未配置时为 official
 */
object ChannelUtils {
    private const val KEY_CHANNEL = "UMENG_CHANNEL"
    private const val DEFAULT_CHANNEL = "official"

    fun getChannel(context: Context): String {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // metaData is null when the manifest has no meta-data. toString() also covers a
            // channel value that the manifest parses as a number.
            info.metaData?.get(KEY_CHANNEL)?.toString() ?: DEFAULT_CHANNEL
        } catch (e: Exception) {
            // Any lookup failure falls back to official as well.
            DEFAULT_CHANNEL
        }
    }
}
