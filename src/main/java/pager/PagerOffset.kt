package pager

import androidx.compose.foundation.pager.PagerState
import kotlin.math.roundToLong

/**
 * Calculates the absolute scroll offset from the beginning of the first page.
 * This represents the total scroll distance in pixels.
 */
internal fun PagerState.absoluteScrollOffset(): Long =
    currentPage * pageSizeWithSpacing.toLong() + (currentPageOffsetFraction * pageSizeWithSpacing).roundToLong()
