/*
 * A life index: a numeric code with name, status and description text.
 */
package com.weltetia.spxxmvtiw.tzsfxv

data class LiveIndex(
    var code: Int = 0,
    var name: String? = null,
    var status: String? = null,
    var desc: String? = null
)
