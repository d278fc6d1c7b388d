/*
 * Category entry holding a title, a category key and an int resource.
 */
package com.weltetia.spxxmvtiw

data class CategoryItem(var title: String?, var category: String?, var resource: Int)
