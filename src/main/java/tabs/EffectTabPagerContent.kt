/*
 * Chooses which effect list to show for a pager page and wires each list to its own state and
 * callbacks. Page 0 shows the makeup list with the beauty callbacks, and page 1 shows the filter
 * list with the filter callbacks. Each list's drag-start hook calls disableScrolling on the shared
 * pager state, and its drag-end hook calls enableScrolling, so the list gesture is bracketed by
 * those two pager calls.
 */
package tabs

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import app.beauty.effects.BeautyListState
import app.beauty.effects.EffectUiState
import app.beauty.effects.FilterListState
import app.filter.FilterListScreen
import makeup.MakeupListScreen
import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyItem
import jp.obtarel.showroom.data.source.remote.net.value.XmagicFilterItem
import kotlinx.coroutines.CoroutineScope

/**
 * Routes pager pages to the corresponding effect sub-list composable.
 */
class EffectTabPagerContent(
    private val uiState: EffectUiState,
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope,
    private val uiStateMakeUp: BeautyListState,
    private val uiStateFilter: FilterListState,
    private val onClickElementBeauty: (XmagicBeautyItem) -> Unit,
    private val onSliderProgressBeauty: (Float, XmagicBeautyItem) -> Unit,
    private val onSliderFinishBeauty: (Float, XmagicBeautyItem) -> Unit,
    private val onClickElementFilter: (XmagicFilterItem) -> Unit,
    private val onSliderProgressFilter: (Float, XmagicFilterItem) -> Unit,
    private val onSliderFinishFilter: (Float, XmagicFilterItem) -> Unit,
    private val isDotEffectVisibleBeauty: (XmagicBeautyItem) -> Boolean,
    private val isDotEffectVisibleFilter: (XmagicFilterItem) -> Boolean,
    private val onBackPressed: () -> Unit,
) {
    @Composable
    fun PageContent(page: Int) {
        // Any page other than 0 or 1 matches no branch and emits nothing, so a pager with more
        // than two pages would show empty pages beyond index 1.
        when (page) {
            // A new BeautyActionCallback or BeautyResetCallback is built on every drag event; they
            // hold nothing beyond pagerState and coroutineScope, so no state is lost between
            // calls. Only this list receives onBackPressed.
            0 -> MakeupListScreen(
                uiState = uiState,
                uiStateMakeUp = uiStateMakeUp,
                onListDragStart = { BeautyActionCallback(pagerState, coroutineScope).runBeautyAction() },
                onListDragEnd = { BeautyResetCallback(pagerState, coroutineScope).runBeautyReset() },
                onClickElement = onClickElementBeauty,
                onSliderProgress = onSliderProgressBeauty,
                onSliderFinish = onSliderFinishBeauty,
                onBackPressed = onBackPressed,
                isDotVisible = isDotEffectVisibleBeauty,
            )

            // Mirrors page 0 with the filter state and callbacks; the filter drag callbacks make
            // the same disableScrolling and enableScrolling calls as the beauty ones.
            1 -> FilterListScreen(
                uiState = uiState,
                uiStateFilter = uiStateFilter,
                onListDragStart = { FilterActionCallback(pagerState, coroutineScope).runFilterAction() },
                onListDragEnd = { FilterResetCallback(pagerState, coroutineScope).runFilterReset() },
                onClickElement = onClickElementFilter,
                onSliderProgress = onSliderProgressFilter,
                onSliderFinish = onSliderFinishFilter,
                isDotVisible = isDotEffectVisibleFilter,
            )
        }
    }
}
