package com.weltetia.spxxmvtiw

/*
* 空气污染物：名称、类型说明、数值、等级
* */
data class DataPoint(
    var name: String,
    var type: String,
    var value: Int,
    var status: String?
)
