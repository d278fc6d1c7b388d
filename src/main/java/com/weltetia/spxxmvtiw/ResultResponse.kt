package com.weltetia.spxxmvtiw

import java.io.Serializable

/**
 * 红酒识别结果
 */
data class ResultResponse(
    val wineNameCn: String?,
    val countryCn: String?,
    val regionCn: String?,
    val subRegionCn: String?,
    val wineryCn: String?,
    val classifyByColor: String?,
    val classifyBySugar: String?,
    val color: String?,
    val grapeCn: String?,
    val tasteTemperature: String?,
    val description: String?
) : Serializable
