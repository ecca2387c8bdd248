/*
 * Generic aliases for the standard library's empty list.
 */
package util

object EmptyLists {
    fun <T> emptyList(): List<T> = kotlin.collections.emptyList()

    fun <T> empty(): List<T> = kotlin.collections.emptyList()
}
