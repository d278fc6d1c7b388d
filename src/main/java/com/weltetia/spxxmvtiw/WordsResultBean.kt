/*
 * A mutable, Serializable words holder whose non-null String starts out empty.
 */
package com.weltetia.spxxmvtiw

import java.io.Serializable

data class WordsResultBean(var words: String = "") : Serializable
