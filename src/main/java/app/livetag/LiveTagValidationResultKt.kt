/*
 * Yields the message of a ServerCheckError, and an empty string for every other result.
 */
package app.livetag

fun LiveTagValidationResult.messageOf(): String {
    return when (this) {
        is LiveTagValidationResult.ServerCheckError -> {
            message
        }

        else -> {
            ""
        }
    }
}
