/*
 * Packages a page key function and a composable page body together as one interval entry for lazy
 * layout content.
 */
package pager

import androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

class PagerItem(override val key: (Int) -> Any, private val item: @Composable PagerScope.(Int) -> Unit) :
    LazyLayoutIntervalContent.Interval {
    fun getItem(): @Composable (PagerScope.(Int) -> Unit) = item
}
