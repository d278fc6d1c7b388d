/*
 * Response holding a log id and its result; it is serializable, so it fits intent extras.
 */
package com.weltetia.spxxmvtiw

import java.io.Serializable

data class RedWineResponse(
        val log_id: Long,
        val result: ResultResponse) : Serializable
