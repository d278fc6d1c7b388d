/*
 * Stores and reads the agreement-accepted flag as one boolean in the app_config preferences,
 * reading false until it has been set.
 */
package app.core.util

import app.common.util.SpUtils

object AgreementStore {

    fun isAgreementAccepted(): Boolean {
        val sp = SpUtils.getSp("app_config")
        return sp.getBoolean("agreement_status", false)
    }

    fun setAgreementStatus(accepted: Boolean) {
        SpUtils.getSp("app_config").putBoolean("agreement_status", accepted)
    }

    fun resetAgreement(accepted: Boolean) {
        // 空实现
    }
}
