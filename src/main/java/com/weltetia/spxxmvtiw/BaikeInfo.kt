package com.weltetia.spxxmvtiw

import java.io.Serializable

// 汽车识别

data class BaikeInfo(
    // 车型介绍页url
    val baike_url: String,
    // 名称介绍
    val description: String
) : Serializable
