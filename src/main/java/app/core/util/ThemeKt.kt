package app.core.util

import com.baidu.ocr.ui.R
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

private val gson by lazy { Gson() }

/**
 * 获取当前应用所选择的主题 ID。
 *
 * 该属性使用 MMKV 中键 `"theme"` 存储的主题信息，默认为 `R.style.AppTheme`。
 *
 * @return 当前偏好的主题资源 ID
 */
val theme: Int
    get() {
        val sharePreference = MMKV.defaultMMKV()
        // Falls back to R.style.AppTheme until a theme id is saved under "theme".
        return sharePreference.getInt("theme", R.style.AppTheme)
    }
