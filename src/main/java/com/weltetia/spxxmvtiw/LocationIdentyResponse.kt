/*
 * Serializable reply pairing a log id with a single LocationIdentyResult.
 */
package com.weltetia.spxxmvtiw

import java.io.Serializable

data class LocationIdentyResponse(
        val log_id: Long,
        val result: LocationIdentyResult) : Serializable
