/*
 * Lays out a bottom-anchored effect panel with a tab row and a HorizontalPager whose pages come
 * from EffectTabPagerContent. The PagerState is the single source of the selected tab. The
 * highlight reads currentPage, tab clicks go through TabClickCallback, and every page change is
 * reported through onTabSelected. The beauty and filter states and callbacks are passed unchanged
 * to the page content.
 */
package tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.beauty.effects.BeautyListState
import app.beauty.effects.EffectUiState
import app.beauty.effects.FilterListState
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyItem
import jp.obtarel.showroom.data.source.remote.net.value.XmagicFilterItem
import app.effect.EffectTabItem
import theme.AppTheme
import theme.SheetBackgroundColor
import theme.TabRowBackgroundColor
import theme.ThemeTokens

/**
 * Combines the beauty (makeup) and filter sub-screens with a horizontal tab row.
 */
@Composable
fun EffectTabScreen(
    modifier: Modifier = Modifier,
    tabs: List<EffectTabItem> = emptyList(),
    uiState: EffectUiState = EffectUiState(),
    uiStateMakeUp: BeautyListState,
    uiStateFilter: FilterListState,
    onClickElementBeauty: (XmagicBeautyItem) -> Unit,
    onSliderProgressBeauty: (Float, XmagicBeautyItem) -> Unit,
    onSliderFinishBeauty: (Float, XmagicBeautyItem) -> Unit,
    onClickElementFilter: (XmagicFilterItem) -> Unit,
    onSliderProgressFilter: (Float, XmagicFilterItem) -> Unit,
    onSliderFinishFilter: (Float, XmagicFilterItem) -> Unit,
    isDotEffectVisibleBeauty: (XmagicBeautyItem) -> Boolean,
    isDotEffectVisibleFilter: (XmagicFilterItem) -> Boolean,
    onBackPressed: () -> Unit,
    onTabSelected: (Int) -> Unit,
) {
    // Landscape adds 10 dp to the landscape footer dimension, while portrait uses the portrait
    // dimension as is. This value fixes the height of the whole ConstraintLayout.
    val tabHeight = if (AppTheme.isLandscape) {
        dimensionResource(R.dimen.room_owner_footer_height_landscape) + 10.dp
    } else {
        dimensionResource(R.dimen.room_owner_footer_height_portrait)
    }

    // This scope is tied to this composition and is shared by the page content and each
    // TabClickCallback, so coroutines launched from them are cancelled when the screen leaves the
    // composition.
    val coroutineScope = rememberCoroutineScope()

    // pageCount is a lambda, so tabs.size is read again when the list changes, and an empty list
    // gives zero pages. lastTabSelected only seeds a newly created state.
    val pagerState = rememberPagerState(initialPage = uiState.lastTabSelected, pageCount = { tabs.size })

    // snapshotFlow emits the current page once when collection starts, then again on each change
    // to a different page. For example, lastTabSelected = 1 reports 1 immediately.
    LaunchedEffect(pagerState) {
        snapshotFlow {
            pagerState.currentPage
        }.collect { index ->
            onTabSelected(index)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
    ) {
        // Pinned to the bottom of the Box at tabHeight; the pager and the tab column are
        // constrained against each other through the refs below.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .height(tabHeight),
        ) {
            val (tabsRef, pagerRef) = createRefs()

            // Pages are switched only through the tab row
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SheetBackgroundColor)
                    .constrainAs(pagerRef) {
                        // The pager's placement is built by LabelConstraintSet relative to the tab
                        // column's ref.
                        LabelConstraintSet(tabsRef).constrainLabel(this)
                    },
                verticalAlignment = Alignment.Top,
                userScrollEnabled = false,
            ) { page ->
                EffectTabPagerContent(
                    uiState = uiState,
                    pagerState = pagerState,
                    coroutineScope = coroutineScope,
                    uiStateMakeUp = uiStateMakeUp,
                    uiStateFilter = uiStateFilter,
                    onClickElementBeauty = onClickElementBeauty,
                    onSliderProgressBeauty = onSliderProgressBeauty,
                    onSliderFinishBeauty = onSliderFinishBeauty,
                    onClickElementFilter = onClickElementFilter,
                    onSliderProgressFilter = onSliderProgressFilter,
                    onSliderFinishFilter = onSliderFinishFilter,
                    isDotEffectVisibleBeauty = isDotEffectVisibleBeauty,
                    isDotEffectVisibleFilter = isDotEffectVisibleFilter,
                    onBackPressed = onBackPressed,
                ).PageContent(page)
            }

            // A sheet-coloured column with only its top corners rounded by 20 dp.
            Column(
                modifier = Modifier
                    .background(SheetBackgroundColor, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                    .constrainAs(tabsRef) {
                        // The tab column's placement is built by IconConstraintSet relative to the
                        // pager's ref.
                        IconConstraintSet(pagerRef).constrainIcon(this)
                    },
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                }

                Box(
                    modifier = Modifier
                        .padding(start = 10.dp, top = 10.dp, end = 10.dp)
                        .fillMaxWidth(),
                ) {
                    // Padding comes before background, so the 5 dp above and below stay outside
                    // the coloured area. The row is centred and capped at 400 dp wide.
                    Row(
                        modifier = Modifier
                            .padding(vertical = 5.dp)
                            .background(TabRowBackgroundColor)
                            .align(Alignment.Center)
                            .widthIn(max = 400.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // A tab is highlighted when its index equals pagerState.currentPage, so
                        // the highlight follows the pager whether the page changed from a click or
                        // from the initial state.
                        tabs.forEachIndexed { index, item ->
                            val isSelected = pagerState.currentPage == index

                            // weight(1f) splits the row's width equally; for example, two tabs in
                            // a 400 dp row get 200 dp each. A click moves the page only through
                            // TabClickCallback's onTabClicked.
                            EffectTab(
                                Modifier
                                    .selectable(
                                        selected = isSelected,
                                        onClick = {
                                            TabClickCallback(
                                                pagerState = pagerState,
                                                index = index,
                                                scope = coroutineScope,
                                            ).onTabClicked()
                                        },
                                    )
                                    .weight(1f)
                                    .fillMaxWidth(),
                                isSelected,
                                item.tabName,
                            )
                        }
                    }
                }
            }
        }
    }
}
