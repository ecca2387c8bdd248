/*
 * Renders a paged list of past events under a header that shows the total count, the favorite
 * count for owners and the sort control. PastEventListScreen derives a favorite count and an
 * emptiness flag from the ui state, tracks one view event, and hands the LazyColumn scope to
 * buildEventList. buildEventList adds a top spacer, one row per loaded paging item, then at most
 * one status row chosen from the paging load states (loading, error with retry, or the empty
 * message), and finally a bottom spacer whose kind depends on isFabShown.
 */
package app.pastevent

import analytics.CyteRaTracker
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import app.api.SortType
import app.pastevent.compose.PastEventListHeader
import app.pastevent.compose.PastEventListItem
import app.theme.SRTheme
import compose.components.RoundedCornerButton
import compose.components.bottomSpaceForWelriVel
import compose.components.bottomSpaceForFab
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.toErrorMessage
import pastevent.PastEventUiState

@Composable
fun PastEventListScreen(
    modifier: Modifier = Modifier,
    uiState: PastEventUiState,
    items: LazyPagingItems<Event.ExpectedEvent>,
    listState: LazyListState = rememberLazyListState(),
    isFabShown: Boolean = false,
    onSortChange: (SortType) -> Unit = {},
    onPrivilegeSet: (Int) -> Unit = {},
    onFollowSet: (Int) -> Unit = {},
    onDetail: (Int) -> Unit = {},
) {
    // Keyed on the list instance, so the count is recomputed only when uiState supplies a new
    // list; three favorite ids give a header count of 3.
    val favoriteCount by remember(uiState.favoriteEventIdList) {
        derivedStateOf { uiState.favoriteEventIdList.size }
    }
    // Kept as a State rather than a Boolean so buildEventList reads the current value while the
    // lazy content is built; a totalEntries of 0 makes it true.
    val isEmpty = remember(uiState.totalEntries) {
        derivedStateOf { uiState.totalEntries < 1 }
    }

    // Keyed on Unit, so tracking runs once while the screen stays in composition, using the room
    // and live ids from that first composition; later uiState changes do not track again.
    LaunchedEffect(Unit) {
        CyteRaTracker.trackPastEventListView(uiState.roomId, uiState.liveId)
    }

    // The background and 8dp padding are applied before the caller's modifier, so whatever the
    // caller adds sits outside them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SRTheme.colors.background.base.primary)
            .padding(8.dp)
            .then(modifier)
    ) {
        PastEventListHeader(
            eventCount = uiState.totalEntries,
            favoriteCount = favoriteCount,
            showFavorite = uiState.isOwner,
            currentSortType = uiState.currentSortType,
            onSortTypeChange = onSortChange,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // weight(1f) gives the list the height left under the header and spacer, which is the
        // height the empty message fills.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = listState,
        ) {
            // The callbacks are renamed here: onPrivilegeSet becomes onItemClick and onFollowSet
            // becomes onFavoriteClick.
            buildEventList(
                pagingItems = items,
                uiState = uiState,
                onItemClick = onPrivilegeSet,
                onFavoriteClick = onFollowSet,
                onDetailClick = onDetail,
                isEmpty = isEmpty,
                isFabShown = isFabShown,
                scope = this,
            )
        }
    }
}

/**
 * Not composable itself; it only registers items on the given LazyListScope, so it runs each time
 * the LazyColumn content lambda runs.
 */
private fun buildEventList(
    pagingItems: LazyPagingItems<Event.ExpectedEvent>,
    uiState: PastEventUiState,
    onItemClick: (Int) -> Unit,
    onFavoriteClick: (Int) -> Unit,
    onDetailClick: (Int) -> Unit,
    isEmpty: State<Boolean>,
    isFabShown: Boolean,
    scope: LazyListScope,
) {
    scope.item {
        Spacer(modifier = Modifier.height(4.dp))
    }

    scope.items(
        count = pagingItems.itemCount,
        key = pagingItems.itemKey { it.eventId },
        contentType = pagingItems.itemContentType()
    ) { index ->
        val item = pagingItems[index]
        // A null item is a placeholder for a page not loaded yet and draws nothing.
        if (item != null) {
            // Puts 12dp between consecutive rows but none above index 0, which already sits under
            // the 4dp top spacer.
            if (index > 0) {
                Spacer(modifier = Modifier.height(12.dp))
            }

            // Remembered per row and keyed on the favorites list, so a new list makes each visible
            // row check its membership again.
            val isFollowed by remember(uiState.favoriteEventIdList) {
                derivedStateOf { item.eventId in uiState.favoriteEventIdList }
            }

            // A row click goes to onDetailClick; onItemClick (onPrivilegeSet) receives the
            // favorite action and onFavoriteClick (onFollowSet) the unfavorite action.
            PastEventListItem(
                event = item,
                showFavoriteButton = uiState.isOwner,
                isFavorite = isFollowed,
                onItemClick = onDetailClick,
                onFavoriteClick = onItemClick,
                onUnfavoriteClick = onFavoriteClick,
            )
        }
    }

    when {
        // Loading is checked first, so when refresh is loading while append has failed, the
        // spinner shows instead of the retry row.
        pagingItems.loadState.refresh is LoadState.Loading || pagingItems.loadState.append is LoadState.Loading -> {
            scope.item {
                drawLoadingItem()
            }
        }
        pagingItems.loadState.refresh is LoadState.Error || pagingItems.loadState.append is LoadState.Error -> {
            // The append error takes precedence over the refresh error
            val errorState =
                pagingItems.loadState.append as? LoadState.Error ?: pagingItems.loadState.refresh as LoadState.Error
            // An error that is not an ApiError gives null text, so only the retry button appears;
            // retry asks paging to repeat the failed load.
            scope.item {
                val context = LocalContext.current
                drawErrorItem(text = (errorState.error as? ApiError)?.toErrorMessage(context)) {
                    pagingItems.retry()
                }
            }
        }
        // Emptiness comes from uiState.totalEntries, not from the paged item count. The message
        // shows only after refresh finishes without error, so it cannot flash during the first
        // load.
        pagingItems.loadState.refresh is LoadState.NotLoading && isEmpty.value -> {
            // fillParentMaxHeight makes this row as tall as the list viewport, so the centered
            // message sits in the middle of the visible area.
            scope.item {
                Column(
                    modifier = Modifier.fillParentMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(id = R.string.no_past_events_created),
                    )
                }
            }
        }
        else -> {
            // Do nothing
        }
    }

    // Added after every other row, choosing between the two bottom spacer composables by
    // isFabShown.
    scope.item {
        if (isFabShown) {
            bottomSpaceForFab()
        } else {
            bottomSpaceForWelriVel()
        }
    }
}

@Composable
private fun drawErrorItem(
    text: String? = null,
    onRetry: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The message and its spacer above it appear only when a text was resolved.
        text?.let {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
            )
        }

        Spacer(modifier = Modifier.height(8.dp))
        RoundedCornerButton(
            onClick = onRetry,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .width(120.dp),
            text = stringResource(R.string.L_RETRY),
        )
        Spacer(modifier = Modifier.height(8.dp))
    }
}

@Composable
private fun drawLoadingItem(
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth followed by wrapContentWidth centers the indicator horizontally inside a
    // full-width row padded by 16dp.
    CircularProgressIndicator(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
            .wrapContentWidth(Alignment.CenterHorizontally),
        color = SRTheme.colors.accent.color
    )
}
