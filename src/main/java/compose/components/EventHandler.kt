/*
 * A single-method functional interface whose onEvent receives an event as a lambda; the empty
 * companion lets extensions attach to it.
 */
package compose.components

fun interface EventHandler {
    fun onEvent(event: () -> Unit)

    companion object
}
