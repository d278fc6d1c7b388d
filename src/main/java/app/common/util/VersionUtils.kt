/*
 * Compares dot-separated numeric version strings segment by segment and returns false when either
 * one is null.
 */
package app.common.util

class VersionUtils {
    companion object VersionComparator {
        fun isNewer(current: String?, target: String?): Boolean {
            if (current == null || target == null)
                return false

            val subVersionCurrent: Array<String> = current.split("\\.".toRegex()).toTypedArray()
            val subVersionTarget: Array<String> = target.split("\\.".toRegex()).toTypedArray()

            val length = subVersionTarget.size
            // Only the target's segments are walked, so extra segments in current are ignored:
            // "1.2" against "1.2.1" is newer, but "1.2.1" against "1.2" is not. Non-numeric
            // segments throw NumberFormatException.
            for (i in 0 until length) {
                // 缺少的版本号段按0处理
                val valueCurrent = if (i < subVersionCurrent.size) subVersionCurrent[i].toInt() else 0
                val valueTarget = subVersionTarget[i].toInt()

                if (valueTarget > valueCurrent)
                    return true
                else if (valueTarget < valueCurrent)
                    return false
            }

            // If every compared segment is equal, the target is not newer.
            return false
        }
    }
}
