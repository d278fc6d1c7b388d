/*
 * Serializable, so a photo group can travel as an Intent extra; text starts out null.
 */
package com.photodata.entity

import java.io.Serializable

/**
 * 一组待识别的照片：路径、识别类型、名称、卡证类型、时间戳及识别出的文字
 */
class Photo(
    var paths: MutableList<String>?,
    var type: String?,
    var name: String?,
    var cardType: String?,
    var state: Int = 0,
    var timestamp: Long = 0
) : Serializable {
    var text: String? = null
}
