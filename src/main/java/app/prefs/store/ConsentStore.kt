/*
 * Stores the personalised-recommendation switch in the app_config preferences. It reads as on
 * until it is first set, and all callers share one instance.
 */
package app.prefs.store

import app.common.util.SpUtils

/**
 * 个性化推荐开关（设置页 iv_check），默认开启
 */
class ConsentStore private constructor() {
    companion object {
        const val KEY_CONSENT = "consent_switch"

        @JvmField
        val instance = ConsentStore()
    }

    fun isAccepted(): Boolean = SpUtils.getSp("app_config").getBoolean(KEY_CONSENT, true)

    fun setAgreed(agreed: Boolean) {
        SpUtils.getSp("app_config").putBoolean(KEY_CONSENT, agreed)
    }
}
