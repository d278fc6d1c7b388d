package com.weltetia.spxxmvtiw

/*
* 版本更新信息
* */
data class VersionInfo(
    var versionId: String? = null,
    var versionBody: String? = null,
    var downloadUrl: String? = null,
    var mustUpdate: Boolean? = false
)
