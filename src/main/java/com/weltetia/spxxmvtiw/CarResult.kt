/*
 * One candidate car model: its name, score, year and model introduction info.
 */
package com.weltetia.spxxmvtiw

import java.io.Serializable

data class CarResult(
    // 车型介绍信息
    val baike_info: BaikeInfo,
    // 名称
    val name: String,
    // 分数
    val score: Double,
    // 年份
    val year: String
) : Serializable
