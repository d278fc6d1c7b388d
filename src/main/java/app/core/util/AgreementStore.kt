package app.core.util

import app.common.util.SpUtils

object AgreementStore {

    val instance: AgreementStore
        @JvmName("instanceValue") get() = this

    fun getInstance(): AgreementStore = this

    val isAgreementAccepted: Boolean
        @JvmName("agreementAccepted") get() = isAgreementAccepted()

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
