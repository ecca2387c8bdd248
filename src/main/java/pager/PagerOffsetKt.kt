package pager

import kotlin.math.roundToLong

/**
 * Calculates the absolute scroll offset from the beginning of the first page.
 * This represents the total scroll distance in pixels.
 */
internal fun PagerState.absoluteScrollOffset(): Long =
    A() * P().toLong() + (B() * P()).roundToLong()
