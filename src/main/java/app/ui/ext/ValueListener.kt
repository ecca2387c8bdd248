package app.ui.ext

/**
 * Receives each value of a collected flow.
 */
fun interface ValueListener<T> {

    fun onChanged(value: T)
}
