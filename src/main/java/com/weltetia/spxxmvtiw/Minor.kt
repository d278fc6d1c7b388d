/*
 * Serializable pairing of a words string with a Double probability, with the same fields as Major.
 */
package com.weltetia.spxxmvtiw

import java.io.Serializable

data class Minor(
        val probability: Double,
        val words: String) : Serializable
