/*
 * Serializable holder for a seal recognition reply: log id, SealResult list, count.
 */
package com.weltetia.spxxmvtiw

import java.io.Serializable

data class SealIdentyResponse(
    val log_id: String,
    val result: List<SealResult>,
    val result_num: Int
) : Serializable
