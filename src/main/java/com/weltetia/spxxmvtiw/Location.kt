/*
 * Serializable rectangle given by its top and left corner, width and height.
 */
package com.weltetia.spxxmvtiw

import java.io.Serializable

data class Location(
        val height: Int,
        val left: Int,
        val top: Int,
        val width: Int) : Serializable
