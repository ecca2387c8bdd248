package profile.compose

import androidx.compose.animation.core.spring
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

// Hands vertical scroll deltas of the sheet's content to the sheet itself
internal class BottomSheetScrollConnection(
    private val sheetState: AnchoredDraggableState<SheetValue>,
    private val scrollState: ScrollState,
) : NestedScrollConnection {
    /**
     * Upward drags (negative y) go to the sheet first, opening it before the content scrolls.
     * dispatchRawDelta returns only what the anchors allow, so at offset 0 nothing is taken.
     */
    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        val y = available.y

        return if (y < 0 && source == NestedScrollSource.UserInput) {
            val current = sheetState.dispatchRawDelta(y)
            Offset(0f, current)
        } else {
            Offset.Zero
        }
    }

    /**
     * Whatever the content leaves, such as a downward drag at its top, moves the sheet.
     */
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        return when (source) {
            NestedScrollSource.UserInput -> {
                val y = available.y
                val current = sheetState.dispatchRawDelta(y)
                Offset(0f, current)
            }

            else -> {
                Offset.Zero
            }
        }
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        val y = available.y

        // An upward fling with the content at its top, while the sheet can still open, snaps the
        // sheet and takes all the velocity, so the content does not fling.
        return if (y < 0 && scrollState.value == 0 && sheetState.offset > sheetState.anchors.minPosition()) {
            sheetState.settle(spring())
            available
        } else {
            Velocity.Zero
        }
    }

    override suspend fun onPostFling(
        consumed: Velocity,
        available: Velocity
    ): Velocity {
        // Every fling ends with the sheet on an anchor, never between.
        sheetState.settle(spring())
        return super.onPostFling(consumed, available)
    }
}
