package pager

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.geometry.Offset
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlin.math.sign
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
/**
 * Nested scroll connection of a pager. Limits drags to the allowed drag area
 * and keeps only the main axis of flings.
 */
internal class PagerNestedScrollConnection(
    private val state: PagerState,
    private val orientation: Orientation
) : NestedScrollConnection {

    override fun c2(available: Long, source: Int): Long {
        // check if we are currently allowed to consume
        return if (NestedScrollSource.e(source, NestedScrollSource.a.c()) && abs(state.B()) > 1e-6 && abs(mainAxis(available)) > 0f) {
            // calculate the boundaries of the allowed drag area
            var startBounds = state.B() * state.O()
            // Example: B()=0.5, O()=100, l()+n()=300 gives start 50 and end -250, swapped below to
            // -250..50. With B()=-0.5 the range is -50..250. Without the swap, coerceIn would
            // throw.
            var endBounds = (state.I().l() + state.I().n()) * -state.B().sign + startBounds
            // swap the bounds when the offset is positive
            if (state.B() > 0) {
                val temp = startBounds
                startBounds = endBounds
                endBounds = temp
            }

            // calculate the intersection of the allowed drag area and the available drag amount
            val delta = mainAxis(available).coerceIn(
                startBounds,
                endBounds
            )

            // take the intersection and flip it, since we scroll in the opposite direction
            val consumed = -state.e(-delta)
            // The packed Long keeps x in the high 32 bits and y in the low 32 bits; only the
            // main-axis value is replaced, the cross axis passes through unchanged.
            Offset.f(
                available,
                if (orientation == Orientation.Horizontal) consumed else Float.fromBits((available shr 32).toInt()),
                if (orientation != Orientation.Vertical) Float.fromBits((available and 0xFFFFFFFFL).toInt()) else consumed
            )
        } else {
            // we aren't allowed to consume
            Offset.b.c()
        }
    }

    /**
     * Cancels the scroll when there is main-axis movement left after scrolling.
     */
    override fun q0(
        consumed: Long,
        available: Long,
        source: Int
    ): Long {
        // For this source, leftover main-axis movement aborts the scroll by throwing
        // CancellationException out of this callback.
        if (NestedScrollSource.e(source, NestedScrollSource.a.b()) && mainAxisComponent(available) != 0f) {
            throw CancellationException("Scroll cancelled")
        }
        return Offset.b.c()
    }

    /**
     * Consumes only the main-axis part of the remaining fling velocity.
     */
    override suspend fun v0(
        consumed: Long,
        available: Long
    ): androidx.compose.ui.unit.Velocity {
        return androidx.compose.ui.unit.Velocity.b(keepMainAxis(available, orientation))
    }

    fun mainAxisComponent(available: Long): Float {
        // the horizontal component for a horizontal orientation, the vertical one otherwise
        return Float.fromBits((if (orientation == Orientation.Horizontal) available shr 32 else available and 0xFFFFFFFFL).toInt())
    }

    /**
     * Utility function which only keeps a singular axis of a Velocity depending on
     * what kind of orientation we have.
     */
    fun keepMainAxis(velocity: Long, orientation: Orientation): Long {
        return when (orientation) {
            Orientation.Vertical -> androidx.compose.ui.unit.Velocity.e(velocity, 0f, 0f, 2, null)
            else -> androidx.compose.ui.unit.Velocity.e(velocity, 0f, 0f, 1, null)
        }
    }

    private fun mainAxis(available: Long): Float {
        // the horizontal component for a horizontal orientation, the vertical one otherwise
        return Float.fromBits((if (orientation == Orientation.Horizontal) available shr 32 else available and 0xFFFFFFFFL).toInt())
    }
}
