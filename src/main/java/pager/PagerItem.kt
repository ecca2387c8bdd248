package pager

import androidx.compose.runtime.Composable

/**
 * Holds a key function and composable content, both taking an item index.
 */
class PagerItem(override val key: (Int) -> Any, private val item: @Composable PagerScope.(Int) -> Unit) :
    a1.x_2.a_2 {
    fun getItem(): @Composable (PagerScope.(Int) -> Unit) = item
}
