package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Left edge and width of one tab of a CustomScrollableTabRow. */
class TabPosition(val left: Dp, val width: Dp) {
    val right: Dp get() = left + width
}

enum class TabSlots { Tabs, Indicator }

/** Scrolls the tab row so that a newly selected tab sits in the middle, as far as the row allows. */
class ScrollLogic(private val scrollState: ScrollState, private val coroutineScope: CoroutineScope) {
    private var selectedTab: Int? = null

    fun onMeasured(density: Density, edgeOffset: Int, tabPositions: List<TabPosition>, selectedTab: Int) {
        if (this.selectedTab == selectedTab) return
        this.selectedTab = selectedTab
        val tab = tabPositions.getOrNull(selectedTab) ?: return
        val target = with(density) {
            edgeOffset + (tab.left + tab.width / 2).roundToPx() - scrollState.viewportSize / 2
        }.coerceIn(0, scrollState.maxValue)
        coroutineScope.launch { scrollState.animateScrollTo(target) }
    }
}
