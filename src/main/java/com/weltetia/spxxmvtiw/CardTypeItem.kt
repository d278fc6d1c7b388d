/*
 * Card type label with a flag for whether it is chosen.
 */
package com.weltetia.spxxmvtiw

data class CardTypeItem(var type: String?, var isChoose: Boolean)
