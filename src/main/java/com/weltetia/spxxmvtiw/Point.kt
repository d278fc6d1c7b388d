package com.weltetia.spxxmvtiw

import java.io.Serializable

/**
 * 译文框的顶点坐标
 */
data class Point(
        val x: Int,
        val y: Int) : Serializable
