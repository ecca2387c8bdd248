/*
 * Returns the receiver itself if it is already an ArrayList, so the result may share it; otherwise
 * it returns a copy.
 */
package app.util

fun <T> Collection<T>.toArrayList(): ArrayList<T> =
    if (this is ArrayList<T>) this else ArrayList(this)
