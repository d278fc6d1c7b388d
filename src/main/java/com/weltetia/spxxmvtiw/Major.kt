/*
 * Serializable pairing of a words string with its Double probability.
 */
package com.weltetia.spxxmvtiw

import java.io.Serializable

data class Major(
        val probability: Double,
        val words: String) : Serializable
