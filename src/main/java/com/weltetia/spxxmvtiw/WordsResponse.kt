/*
 * Carries one nullable words string; Serializable, so it can go into Intent extras.
 */
package com.weltetia.spxxmvtiw

import java.io.Serializable

data class WordsResponse(val words: String?) : Serializable
