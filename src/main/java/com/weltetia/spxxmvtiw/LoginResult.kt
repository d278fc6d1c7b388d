/*
 * Login response holding a token, which is empty by default.
 */
package com.weltetia.spxxmvtiw

data class LoginResult(var token: String = "")
