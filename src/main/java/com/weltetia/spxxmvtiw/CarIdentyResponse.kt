/*
 * Serializable car recognition result: body colour, the car's position, a log id and a list of
 * candidate models.
 */
package com.weltetia.spxxmvtiw

import java.io.Serializable

data class CarIdentyResponse(
    // 车身颜色
    val color_result: String,
    // 车位置信息
    val location_result: LocationResult,
    val log_id: Long,
    val result: List<CarResult>
) : Serializable
