/*
 * Shows the content in a box that can be dragged vertically between two resting places: fully open
 * at offset 0, or pushed down by the whole available height. Once the sheet comes to rest at the
 * bottom, it calls onCloseClick. One scroll state is created here and handed both to the content
 * and to BottomSheetScrollConnection. Through that shared state, scrolling inside the content and
 * dragging the sheet go through one nested-scroll path. The anchors are rebuilt whenever the
 * measured height changes.
 */
package profile.compose

import androidx.compose.animation.core.spring
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.AnchoredDraggableDefaults
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset

@Composable
fun FullHeightBottomSheet(
    onCloseClick: () -> Unit,
    content: @Composable BoxScope.(scrollState: ScrollState) -> Unit
) {
    val scrollState = rememberScrollState()
    val density = LocalDensity.current

    BoxWithConstraints {
        val maxHeightPx = with(density) { maxHeight.toPx() }
        // Created once from the first measured height, because remember has no keys; later height
        // changes reach the state only through the LaunchedEffect below.
        val sheetState = remember {
            AnchoredDraggableState(
                initialValue = SheetValue.Expanded,
                anchors = DraggableAnchors {
                    SheetValue.Expanded at 0f
                    SheetValue.Collapsed at maxHeightPx
                }
            )
        }
        // Keyed on the pixel height, so a resize such as rotation moves the Collapsed anchor to
        // the new bottom edge.
        LaunchedEffect(maxHeightPx) {
            sheetState.updateAnchors(
                DraggableAnchors {
                    SheetValue.Expanded at 0f
                    SheetValue.Collapsed at maxHeightPx
                }
            )
        }
        // For a slow release the sheet must pass half the distance to the other anchor. With a
        // 2000px height, a release after 1100px down goes past the 1000px threshold and settles
        // Collapsed.
        val flingBehavior = AnchoredDraggableDefaults.flingBehavior(
            state = sheetState,
            positionalThreshold = { distance -> distance * 0.5f },
            animationSpec = spring()
        )
        // Both arguments are remembered objects that stay the same, so building the connection
        // once is enough.
        val connection = remember {
            BottomSheetScrollConnection(sheetState, scrollState)
        }

        // Dragging the sheet all the way down closes it
        when (sheetState.currentValue) {
            SheetValue.Expanded -> {

            }

            SheetValue.Collapsed -> {
                // Runs once each time the Collapsed branch enters composition, not on every
                // recomposition.
                LaunchedEffect(Unit) { onCloseClick() }
            }
        }

        Box(
            modifier = Modifier
                .anchoredDraggable(sheetState, Orientation.Vertical, flingBehavior = flingBehavior)
                .nestedScroll(connection)
                .offset {
                    // The offset is read inside the lambda, which defers it to placement, so
                    // dragging moves the box without recomposing this function.
                    val y = sheetState
                        .requireOffset()
                        .toInt()
                    IntOffset(0, y)
                }
        ) {
            content(scrollState)
        }
    }
}
