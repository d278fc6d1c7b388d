/*
 * Named entry with text content and an int id.
 */
package com.weltetia.spxxmvtiw

data class ItemInfo(var name: String?, var content: String?, var id: Int)
