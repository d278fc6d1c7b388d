/*
 * Selectable image path that is not chosen by default.
 */
package com.weltetia.spxxmvtiw

class PhotoItem {
    var path: String? = null
    var isChoose: Boolean = false
}
