package app.common.util

import com.weltetia.spxxmvtiw.City

/** dp 转 px */
fun Float.px(): Int = DisplayUtils.dp2px(this)

/** 城市节点未选定 */
fun City?.isEmpty(): Boolean = this == null

/** 城市节点已选定 */
fun City?.isNotEmpty(): Boolean = this != null
