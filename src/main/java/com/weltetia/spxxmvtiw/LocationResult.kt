/*
 * Serializable rectangle with the same four integer fields as Location.
 */
package com.weltetia.spxxmvtiw

import java.io.Serializable

data class LocationResult(
        val height: Int,
        val left: Int,
        val top: Int,
        val width: Int) : Serializable
