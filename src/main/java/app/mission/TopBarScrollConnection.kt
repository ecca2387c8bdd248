/*
 * Collapses and expands a top bar of topBarHeight through nested scrolling, and also tracks the
 * scroll direction. offset is the bar's visible height in pixels, from 0 up to maxOffset, and it
 * starts fully shown. Negative y deltas shrink the bar before the child scrolls. Positive deltas
 * the child leaves unconsumed grow it back. Separately, the accumulated deltas switch
 * isScrollEnabled off after more than 10 px of negative movement and on after more than 10 px of
 * positive movement.
 */
package app.mission

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class TopBarScrollConnection(
    private val topBarHeight: Dp,
    private val density: Density
) : NestedScrollConnection {
    private val maxOffset = density.run { topBarHeight.toPx() }
    private var accumulatedOffset = 0f
    private val scrollEnabledState = mutableStateOf(true)
    private val offsetState = mutableFloatStateOf(maxOffset)

    private fun accumulateDelta(delta: Float) {
        // A delta whose sign is opposite to the running total restarts accumulation, so the 10 px
        // thresholds count movement in one direction only. For example, a total of -8 followed by
        // +3 becomes 3, not -5.
        if (accumulatedOffset * delta < 0f) {
            accumulatedOffset = 0f
        }
        accumulatedOffset += delta
    }

    val offsetDp: Dp get() = density.run { offset.toDp() }
    val offset: Float get() = offsetState.floatValue
    val isScrollEnabled: Boolean get() = scrollEnabledState.value

    /**
     * Clamps the new offset to the range 0 to maxOffset and returns the change actually applied.
     * For example, an offset of 20 with a delta of -50 becomes 0 and returns -20, and that value
     * is reported as consumed.
     */
    private fun scrollBy(offsetDelta: Float): Float {
        val previousOffset = offset
        setOffset((offset + offsetDelta).coerceIn(0f, maxOffset))
        return offset - previousOffset
    }

    private fun setOffset(offset: Float) {
        offsetState.floatValue = offset
    }
    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabledState.value = enabled
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val delta = available.y

        if (delta != 0f) {
            accumulateDelta(delta)
            when {
                accumulatedOffset < -10f -> {  // 下スクロール判定
                    setScrollEnabled(false)
                }
                accumulatedOffset > 10f -> {  // 上スクロール判定
                    setScrollEnabled(true)
                }
            }
        }

        if (delta < 0 && offset > 0) {
            val consumed = scrollBy(delta)
            return Offset(0f, consumed)
        }
        return Offset.Zero
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        val delta = available.y
        // Expands the bar only with scroll the child could not use, so content scrolls first and
        // the bar grows back afterwards.
        if (delta > 0 && offset < maxOffset) {
            val consumed = scrollBy(delta)
            return Offset(0f, consumed)
        }
        return Offset.Zero
    }

}
