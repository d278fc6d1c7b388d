/*
 * Unchecked exception that carries an integer code alongside a mutable message.
 */
package app.remote.internal.api

class ApiException(var code: Int, override var message: String) : RuntimeException()
