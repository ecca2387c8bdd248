/*
 * Presents a PagerState as a LazyLayoutScrollScope so that lazy-layout scrolling can drive a
 * pager. Item indices map to page indices, and pixel offsets convert to page fractions through
 * pageSizeWithSpacing. The scrollBy calls go to the given ScrollScope.
 */
package pager

import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScope
import androidx.compose.foundation.pager.PagerState
import kotlin.math.roundToInt
import androidx.compose.foundation.gestures.ScrollScope
internal fun PagerState.createScrollAdapter(scrollableState: ScrollScope): LazyLayoutScrollScope =
    object : LazyLayoutScrollScope, ScrollScope by scrollableState {
        override val firstVisibleItemIndex: Int get() = this@createScrollAdapter.firstVisiblePage

        // last() throws NoSuchElementException when no page is visible.
        override val lastVisibleItemIndex: Int get() = layoutInfo.visiblePagesInfo.last().index

        override fun snapToItem(index: Int, offset: Int) {
            // The pixel offset becomes a fraction of a page. For example, offset 50 with
            // pageSizeWithSpacing 200 snaps to fraction 0.25.
            this@createScrollAdapter.snapToItem(index, offset.toFloat() / pageSizeWithSpacing, true)
        }

        // Example: targetIndex 3, currentPage 1, pageSizeWithSpacing 100, currentPageOffsetFraction
        // 0.25, targetOffset 10 gives 200 - 25 + 10 = 185 before clamping.
        override fun calculateDistanceTo(targetIndex: Int, targetOffset: Int): Int {
            val distance =
                (
                    ((targetIndex - currentPage) * pageSizeWithSpacing) -
                        (currentPageOffsetFraction * pageSizeWithSpacing) + targetOffset
                    ).roundToInt()
            // Keeps the target inside the scrollable range
            val consumableDistance =
                (absoluteScrollOffset() + distance).coerceIn(minScrollOffset, maxScrollOffset) -
                    absoluteScrollOffset()
            // Returns only the part left after clamping, so it can be smaller than distance, or
            // zero.
            return consumableDistance.toInt()
        }

        // This is in pixels, not a page fraction.
        override val firstVisibleItemScrollOffset: Int get() = firstVisiblePageOffset

        override val itemCount: Int get() = pageCount
    }
