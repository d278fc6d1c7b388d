/*
 * Declares an unchecked exception carrying only a message string.
 */
package app.error

/**
 * Open, so other error types can extend it.
 */
open class MessageException(message: String) : RuntimeException(message)
