/*
 * Event that carries a single login string.
 */
package com.weltetia.spxxmvtiw

data class LoginEvent(val login: String)
