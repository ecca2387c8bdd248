/*
 * Lays out tabs side by side in a horizontally scrollable row and draws an indicator over them
 * that spans the whole row. Each tab is measured at its natural width and placed left to right.
 * Each placement records a TabPosition holding the tab's left edge and width in Dp. The finished
 * list is passed to the indicator lambda and then, with the selected index, to ScrollLogic, which
 * holds the scroll state and coroutine scope. customTabIndicatorOffset turns one TabPosition into
 * an animated, inset indicator width and x offset.
 */
package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import app.theme.SRTheme

/**
 * Both indicator animations use this spec, so the width and the offset move in step.
 */
val TabIndicatorAnimationSpec: AnimationSpec<Dp> = tween(
    durationMillis = 250,
    easing = androidx.compose.animation.core.FastOutSlowInEasing
)

@Composable
fun CustomScrollableTabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    containerColor: Color = SRTheme.colors.background.primary,
    indicator: @Composable (tabPositions: List<TabPosition>) -> Unit,
    tabs: @Composable () -> Unit
) {
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    // Keyed on both values, so the same ScrollLogic survives recomposition and is rebuilt only
    // when one of them changes.
    val scrollableTabData = remember(scrollState, coroutineScope) { ScrollLogic(scrollState, coroutineScope) }

    Box(
        modifier = modifier.background(containerColor),
        contentAlignment = Alignment.TopStart
    ) {
        // Subcomposition lets the indicator be composed after the tabs are measured, since its
        // content depends on their positions.
        SubcomposeLayout(
            Modifier.fillMaxWidth()
                .wrapContentSize(Alignment.CenterStart)
                .horizontalScroll(scrollState)
                .selectableGroup()
                .clipToBounds()
        ) { constraints ->
            val tabConstraints = constraints.copy(minWidth = 0)
			// A minimum width of 0 keeps each tab at its natural width instead of being stretched
			// to the row's minimum.
			val placeables = subcompose(TabSlots.Tabs, tabs).map {
                it.measure(tabConstraints)
            }

            var layoutWidth = 0
            var layoutHeight = 0

            // The row is as wide as all tabs together and as tall as the tallest; tabs 80, 120 and
            // 100 px wide give a 300 px row.
            placeables.forEach {
                layoutWidth += it.width
                layoutHeight = maxOf(layoutHeight, it.height)
            }

            layout(layoutWidth, layoutHeight) {
                var tabPositions = listOf<TabPosition>()
                var left = 0

                placeables.forEach {
                    it.placeRelative(left, 0)
                    // The left edge is taken before it is advanced, so with widths 80 and 120 px
                    // the second tab starts at 80 px.
                    tabPositions = tabPositions + TabPosition(left.toDp(), it.width.toDp())
                    left += it.width
                }

                // Composed inside the placement block so the position list is already complete,
                // and measured to the fixed row size so its offset counts from the row's left
                // edge.
                subcompose(TabSlots.Indicator) {
                    indicator(tabPositions)
                }.forEach {
                    it.measure(Constraints.fixed(width = layoutWidth, height = layoutHeight)).placeRelative(0, 0)
                }

				// Runs on every placement pass, after the tabs and the indicator are placed, so
				// the positions it receives match the current layout.
				scrollableTabData.onMeasured(this@SubcomposeLayout, 0, tabPositions, selectedTabIndex)
			}
		}
	}
}

fun Modifier.customTabIndicatorOffset(
    currentTabPosition: TabPosition,
    horizontalInset: Dp
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "customTabIndicatorOffset"
        value = currentTabPosition
    }
) {
    val tabWidth = animateDpAsState(
        targetValue = currentTabPosition.width - horizontalInset * 2,
        animationSpec = TabIndicatorAnimationSpec,
        label = "tabWidthAnimateState"
    )
    // Centres the inset indicator in the tab: a tab with left 80dp, width 120dp and inset 16dp
    // gives (80+200−88)/2 = 96dp.
    val offset = animateDpAsState(
        targetValue =
            (currentTabPosition.left + currentTabPosition.right -
                (currentTabPosition.width - horizontalInset * 2) ) /
                2,
        animationSpec = TabIndicatorAnimationSpec,
        label = "indicatorOffsetAnimateState"
    )
    // BottomStart pins the indicator to the bottom left of the full-width box before the offset
    // moves it right.
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = offset.value)
        .width(tabWidth.value)
}
