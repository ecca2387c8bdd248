/*
 * Adds a vertical scroll to a modifier chain and paints a scrollbar over it, with a track and a
 * thumb drawn after the content. The layout size captured while drawing feeds derived states that
 * place the thumb by the scroll fraction. Two float animations smooth the thumb position and fade
 * the bar in and out. The draw step writes the width and track height that the derived values
 * read, so those values only become meaningful once a draw has run.
 */
package compose.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * The drawWithContent layer sits outside verticalScroll, so its size is the viewport and the bar
 * stays in place while the content moves. The end padding added after verticalScroll keeps the
 * content clear of the bar.
 */
fun Modifier.verticalScrollWithBar(
    state: ScrollState,
    enabled: Boolean = true,
    flingBehavior: FlingBehavior? = null,
    reverseScrolling: Boolean = false,
    thickness: Dp = 6.dp,
    scrollbarPaddingValues: PaddingValues = PaddingValues(0.dp),
    autoHide: Boolean = true,
): Modifier = composed {
    // Holds the drawn width, not a height. It is written on each draw where the bar is shown.
    val totalAvailableHeightState = remember { mutableFloatStateOf(0f) }
    // Track length in px: the draw height minus the top and bottom scrollbar padding.
    val thumbSizeHeightState = remember { mutableFloatStateOf(0f) }
    val density = LocalDensity.current
    // The thumb is always a third of the track long, whatever the content size.
    val minHeightState = remember { derivedStateOf { thumbSizeHeightState.floatValue / 3 } }

    val thumbHeightState = remember(state) {
        derivedStateOf {
            // A maxValue of 0 means there is nothing to scroll. Returning 0 here also avoids
            // dividing by zero.
            if (state.maxValue == 0) {
                0f
            } else {
                // Thumb top is the free track times the scroll fraction. For example, a 300px
                // track and 100px thumb at value 500 of maxValue 1000 gives (300 − 100) × 0.5 =
                // 100px.
                Math.max(
                    (thumbSizeHeightState.floatValue - minHeightState.value) * (state.value.toFloat() / state.maxValue),
                    0f
                )
            }
        }
    }

    // Left x of the bar is the width minus the thickness. For example, a 400px width and 6dp at
    // density 2 (12px) gives 388px, before the right padding is subtracted.
    val thumbSizeHeightFinalState = remember {
        derivedStateOf {
            totalAvailableHeightState.floatValue - with(density) {
                thickness.toPx()
            }
        }
    }
    // Moves the thumb to its new top over 50 ms instead of jumping.
    val animatedThumbSizeHeightState = androidx.compose.animation.core.animateFloatAsState(
        targetValue = thumbHeightState.value,
        animationSpec = androidx.compose.animation.core.tween(50),
        label = ""
    )

    // This is the thumb's size: thickness wide and a third of the track tall.
    val thumbOffsetHeightState = remember {
        derivedStateOf {
            with(density) {
                Size(thickness.toPx(), minHeightState.value)
            }
        }
    }

    // With autoHide, alpha fades to 0 over 200 ms once scrolling stops and returns to 1 while
    // scrolling. Without autoHide it stays at 1.
    val scrollbarAlphaAnimatedState = androidx.compose.animation.core.animateFloatAsState(
        targetValue = if (autoHide && !state.isScrollInProgress) 0f else 1f,
        animationSpec = tween(durationMillis = 200),
        label = ""
    )

    // Keyed on state, so a new ScrollState rebuilds the check.
    val displayScrollbarState = remember(state) {
        derivedStateOf { // show the scrollbar only while it is visible and the content can scroll
            scrollbarAlphaAnimatedState.value > 0f && state.maxValue > 0
        }
    }

    val verticalScrollbarColor = AppTheme.colors.line.primary
    val verticalScrollbarThumbColor = AppTheme.colors.neutral.secondary
    this
        .drawWithContent {
            drawContent() // draw the content before the scrollbar

            //figure out if the scrollbar needs to be drawn at all
            if (displayScrollbarState.value) {
                // Writing these states during draw updates the derived positions read just below
                // and on later draws.
                totalAvailableHeightState.floatValue = size.width
                thumbSizeHeightState.floatValue = size.height -
                        scrollbarPaddingValues.calculateTopPadding().toPx() -
                        scrollbarPaddingValues.calculateBottomPadding().toPx()

                // The track spans the full track length, starting below the top padding at the
                // same x as the thumb.
                drawRoundRect(
                    color = verticalScrollbarColor,
                    topLeft = Offset(
                        thumbSizeHeightFinalState.value -
                                scrollbarPaddingValues.calculateRightPadding(layoutDirection).toPx(),
                        scrollbarPaddingValues.calculateTopPadding().toPx() + 0f,
                    ),
                    size = Size(
                        width = thickness.toPx(),
                        height = thumbSizeHeightState.floatValue,
                    ),
                    cornerRadius = CornerRadius(10.dp.toPx()),
                    alpha = scrollbarAlphaAnimatedState.value
                )

                //Draw scroll thumb
                drawRoundRect(
                    color = verticalScrollbarThumbColor,
                    topLeft = Offset(
                        thumbSizeHeightFinalState.value -
                                scrollbarPaddingValues.calculateRightPadding(layoutDirection).toPx(),
                        animatedThumbSizeHeightState.value +
                                scrollbarPaddingValues.calculateTopPadding().toPx(),
                    ),
                    size = thumbOffsetHeightState.value,
                    cornerRadius = CornerRadius(10.dp.toPx()),
                    alpha = scrollbarAlphaAnimatedState.value
                )
            }
        }
}
    .verticalScroll(
        state = state,
        enabled = enabled,
        flingBehavior = flingBehavior,
        reverseScrolling = reverseScrolling,
    )
    .then(
        if (state.maxValue > 0) {
            // Space is reserved only when the content overflows: the bar thickness plus a 2dp gap.
            Modifier.padding(end = thickness + 2.dp)
        } else {
            Modifier
        },
    )

/** A vertical scroll with its bar; only the vertical bar exists, so isHorizontal must be false. */
fun Modifier.scrollbar(
    state: ScrollState,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    isHorizontal: Boolean = false,
): Modifier = verticalScrollWithBar(state, scrollbarPaddingValues = contentPadding)
