/*
 * Serializable result that holds a single landmark string.
 */
package com.weltetia.spxxmvtiw

import java.io.Serializable

data class LocationIdentyResult(val landmark: String) : Serializable
