package com.weltetia.spxxmvtiw

/*
* 生活指数：名称、等级、图标、说明
* */
data class IndexItem(
    var name: String?,
    var status: String?,
    var resource: Int,
    var infro: String?
)
