package com.weltetia.spxxmvtiw

import java.io.Serializable

// 营业执照识别

data class BusinessLicenseResponse(
    var log_id: String? = null,
    val words_result_num: Int,
    val direction: Int,
    var words_result: ResultsResponse? = null
) : Serializable
