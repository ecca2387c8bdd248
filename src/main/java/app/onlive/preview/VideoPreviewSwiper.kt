/*
 * Wraps content in a horizontally animated show/hide container and lets the user drag it sideways
 * to dismiss it. VideoPreviewSwiper animates entry and exit from the left edge, then reports
 * onHidden once the exit has had time to finish. SwipeOutBox holds the drag offset, moves the
 * content with the finger and fades it with distance, then slides it out or springs it back.
 */
package app.onlive.preview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

@Composable
fun VideoPreviewSwiper(
    visible: Boolean,
    onSwipeOut: () -> Unit,
    onHidden: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Entry grows the width while sliding in from one full width to the left, and exit reverses
    // it. Both take 150 ms.
    AnimatedVisibility(
        modifier = modifier,
        visible = visible,
        enter = expandHorizontally(
            animationSpec = tween(
                durationMillis = 150,
                easing = LinearOutSlowInEasing
            ),
            clip = false
        ) + slideInHorizontally(
            initialOffsetX = { -it },
            animationSpec = tween(
                durationMillis = 150,
                delayMillis = 0,
                easing = LinearOutSlowInEasing
            )
        ),
        exit = shrinkHorizontally(
            animationSpec = tween(
                durationMillis = 150,
                easing = FastOutLinearInEasing
            ),
            clip = false
        ) + slideOutHorizontally(
            targetOffsetX = { -it },
            animationSpec = tween(
                durationMillis = 150,
                delayMillis = 0,
                easing = FastOutLinearInEasing
            )

            )
    ) {
        // Passing visible disables dragging once hiding begins, so the exit animation cannot be
        // disturbed.
        SwipeOutBox(visible,onSwipeOut, content)
    }

    // Keyed on visible, so a return to true during the delay cancels the pending onHidden call.
    LaunchedEffect(visible) {
        if (!visible) {
            // Matches the 150 ms exit animation, so onHidden fires about when the content
            // disappears.
            delay(150)
            onHidden()
        }
    }
}

/**
 * 作用：可横向拖动的容器，拖动距离或速度超过阈值时滑出并回调 onSwipeOut，否则回弹到原位
 */
@Composable
private fun SwipeOutBox(
    visible: Boolean,
    onSwipeOut: () -> Unit,
    content: @Composable () -> Unit
) {
    // The drag callback is not a suspend function, so each snapTo needs a coroutine launched from
    // here.
    val scope = rememberCoroutineScope()
    // 使用 Animatable 保存水平偏移
    val offsetX = remember { Animatable(0f) }
    // Stays 0 until the first measurement, and the alpha and threshold logic both depend on it.
    var containerWidth by remember { mutableIntStateOf(0) }

    // Each drag delta launches its own snap, so the offset accumulates the finger movement.
    val draggableState = rememberDraggableState { delta ->
        scope.launch {
            // 拖动时直接 snapTo，跟随手指
            offsetX.snapTo(offsetX.value + delta)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged { containerWidth = it.width }
            .graphicsLayer {
                translationX = offsetX.value
                // Fades linearly with distance. For width 1000 and offset 250, alpha is 0.75. The
                // zero-width check avoids dividing by zero before layout.
                alpha = if (containerWidth == 0) 1f else (1f - abs(offsetX.value) / containerWidth)
                    .coerceIn(0f, 1f)
            }
            .draggable(
                state = draggableState,
                orientation = Orientation.Horizontal,
                enabled = visible,
                onDragStopped = { velocity ->
                    val threshold = containerWidth * 0.5f
                    if (abs(offsetX.value) > threshold || abs(velocity) > containerWidth * 2.5f) {
                        // 滑出到边缘后回调 onSwipeOut
                        val targetX = if (offsetX.value > 0f) containerWidth.toFloat() else -containerWidth.toFloat()
                        // For width 1000, a drag past 500 px or a fling faster than 2500 px/s
                        // dismisses. A zero offset heads left. animateTo suspends, so onSwipeOut
                        // runs only after the slide ends.
                        offsetX.animateTo(targetX, tween(durationMillis = 150))
                        onSwipeOut()
                    } else {
                        // 平滑回弹到原位
                        offsetX.animateTo(0f, tween(durationMillis = 150))

                    }
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        // Centred in the box, which fills the space the AnimatedVisibility gives it.
        content()
    }
}
