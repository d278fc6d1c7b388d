/*
 * Event that carries a single cid string.
 */
package com.weltetia.spxxmvtiw

data class LocationEvent(val cid: String)
