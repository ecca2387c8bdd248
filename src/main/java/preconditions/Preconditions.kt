/*
 * Helpers that throw the named exception with the message; neither returns normally.
 */
package preconditions

fun throwIllegalArgument(message: String): Unit = throw IllegalArgumentException(message)

fun throwIllegalState(message: String): Unit = throw IllegalStateException(message)
