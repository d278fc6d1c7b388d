package com.weltetia.spxxmvtiw

import java.io.Serializable

/**
 * 印章识别
 *
 * 识别结果json解析类
 */

data class SealResult(
    val location: Location,
    val major: Major,
    val minor: List<Minor>,
    val probability: Double,
    val type: String
) : Serializable
