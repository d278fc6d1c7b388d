package com.weltetia.spxxmvtiw

/*
* 行政区划节点（省、市、区）
* */
data class City(
    var name: String? = null,
    var code: String? = null,
    var nickname: String? = null
)
