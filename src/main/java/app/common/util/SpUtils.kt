package app.common.util

import com.tencent.mmkv.MMKV

/**
 * 按名称取得独立的存储实例
 */
object SpUtils {
    fun getSp(name: String): MMKV = MMKV.mmkvWithID(name)
}
