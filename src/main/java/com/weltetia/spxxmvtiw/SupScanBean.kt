package com.weltetia.spxxmvtiw

/**
 * 文字识别结果响应
 *
 * 识别结果json解析类
 */
data class SupScanBean(
    var log_id: Long = 0,
    var words_result_num: Int = 0,
    var direction: Int = 0,
    var words_result: List<WordsResultBean>? = null
)
