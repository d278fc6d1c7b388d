/*
 * Serializable response with recognized words, their count, a direction value and a log id.
 */
package com.weltetia.spxxmvtiw

import java.io.Serializable

data class CarQualityResponse(
    val direction: Int,
    val log_id: Long,
    val words_result: WordsResult,
    val words_result_num: Int
) : Serializable
