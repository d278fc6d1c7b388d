/*
 * Serializable rectangle whose top and height can be reassigned, but whose left and width cannot.
 */
package com.weltetia.spxxmvtiw

import java.io.Serializable

data class LocationResponse(
        var top: Int,
        val left: Int,
        val width: Int,
        var height: Int) : Serializable
