package com.weltetia.spxxmvtiw

/*
* 配置信息，configValue 为 json 字符串
* */
data class ConfigData(
    var configValue: String? = null,
    var status: Int = 0
)
