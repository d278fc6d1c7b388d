/*
 * Immutable record pairing src and dst strings with a line count, screenshot, framed rect and
 * points.
 */
package com.weltetia.spxxmvtiw

data class Content(
    val dst: String,
    val lineCount: Int,
    // 截图
    val pasteImg: String,
    val points: List<Point>,
    // 图像框选画面
    val rect: String,
    val src: String
)
