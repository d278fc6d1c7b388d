/*
 * One forecast AQI value; LocalServer sends six of them, each 5 above the last.
 */
package com.weltetia.spxxmvtiw.tzsfxv

data class AqiForecast(var value: Int = 0)
