/*
 * Shows quest levels as a scrollable list under a fixed header row, and on first display scrolls
 * so the current level sits in the middle of the viewport. LevelList owns the LazyListState,
 * places Header above a LazyColumn, and fills the column with populateList, which passes the same
 * UI state, level, enabled flag and click callback to every row. animateScrollToItemCenter does
 * the scrolling, and findCenteredOffset computes the centering offset from the current layout.
 */
package app.quest.support

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.velbefen.VelbeFenUiState
import app.theme.AppTheme
import compose.components.Divider
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.QuestData

@Composable
fun Header() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                AppTheme.colors.background.header,
                shape = RoundedCornerShape(3.dp)
            )
            .padding(
                vertical = 5.dp,
                horizontal = 0.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The three weights split the width left after the 10dp gaps in the ratio 0.16 : 0.25 : 1,
        // so the achievement column gets about 71% of it.
        Text(
            text = stringResource(id = R.string.L_SUPPORT_POINT_LEVEL),
            modifier = Modifier
                .weight(0.16f)
                .sizeIn(minWidth = 30.dp),
            style = AppTheme.typography.caption.copy(
                color = AppTheme.colors.text.primary,
                textAlign = TextAlign.Center
            )
        )
        Text(
            text = stringResource(id = R.string.L_SUPPORT_POINT),
            modifier = Modifier
                .weight(0.25f)
                .sizeIn(minWidth = 45.dp),
            style = AppTheme.typography.caption.copy(
                color = AppTheme.colors.text.primary,
                textAlign = TextAlign.End
            )
        )
        Text(
            text = stringResource(id = R.string.L_ACHIEVEMENT_ITEM),
            modifier = Modifier
                .padding(end = 15.dp)
                .weight(1f),
            style = AppTheme.typography.caption.copy(
                color = AppTheme.colors.text.primary,
                textAlign = TextAlign.Start
            )
        )
    }
}

/**
 * The level parameter is 1-based, and 0 means no level is scrolled to.
 */
@Composable
fun LevelList(
    list : List<QuestData> = emptyList(),
    velbeFenUiState: VelbeFenUiState = VelbeFenUiState(),
    level : Int = 0,
    isEnabled : Boolean = false,
    onShowVelbeFenClick: (Int) -> Unit
) {
    val scrollState = rememberLazyListState()
    // The effect is keyed on Unit, so it runs only when the list enters composition, and a later
    // change of level does not scroll again.
    LaunchedEffect(Unit) {
        if (level > 0) {
            // The level is converted to a 0-based index, so level 3 centers the item at index 2.
            scrollState.animateScrollToItemCenter(level - 1)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Header()
        LazyColumn(modifier = Modifier.fillMaxSize(),
            state = scrollState,
            contentPadding = PaddingValues(
                bottom = 10.dp
            ),
            reverseLayout = false) {
            populateList(list,velbeFenUiState, level, isEnabled, onShowVelbeFenClick)
       }
    }
}

fun LazyListScope.populateList(list: List<QuestData>, velbeFenUiState: VelbeFenUiState, level : Int, isEnabled : Boolean, onShowVelbeFenClick : (Int)->Unit) {
    // With a null key, items are identified by position, and each row, including the last, is
    // followed by a divider.
    items(
        count = list.size,
        key = null,
        itemContent = { index ->
            val data = list[index]
            LevelListItem(data, velbeFenUiState, level, isEnabled, onShowVelbeFenClick )
            Divider()
        })
}

/**
 * Scrolling runs in up to two phases because the centering offset can only be measured for an item
 * that is already laid out.
 */
suspend fun LazyListState.animateScrollToItemCenter(index: Int) {
    val firstAnimateScrollToItemScrollOffset = layoutInfo.findCenteredOffset(index) ?: let {
        // The item is not laid out yet: bring it into view first, then measure again
        animateScrollToItem(index)
        // If the item still is not visible after the first scroll, the function stops, leaving the
        // item at the top of the viewport.
        layoutInfo.findCenteredOffset(index) ?: return
    }
    animateScrollToItem(index, firstAnimateScrollToItemScrollOffset)
}

// Scroll offset that puts the visible item with the given index in the middle of the viewport
fun LazyListLayoutInfo.findCenteredOffset(index: Int): Int? {
    val targetItemInfo = visibleItemsInfo.firstOrNull { it.index == index } ?: return null
    // With a viewport height of 800, no top padding, 10 bottom padding and a 60-tall item, this
    // gives -(730)/2 = -365, so the item's top sits 365 below the start and 365 remains below it.
    return (-(viewportSize.height - beforeContentPadding - afterContentPadding - targetItemInfo.size)) / 2
}
