package com.weltetia.spxxmvtiw

/*
* 城市选择事件，login 为动作名（city_select、up ...）
* */
data class CitySelectEvent(val code: Int, val login: String)
