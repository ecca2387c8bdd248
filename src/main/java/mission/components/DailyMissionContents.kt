/*
 * Renders the daily mission list as a LazyColumn laid over a two-layer coloured background whose
 * boundary follows the list's day and night headers. DailyMissionContents creates one
 * LazyListState and hands it to both ScrollGradientBackground, which watches its layout info, and
 * the LazyColumn, whose rows buildMissionList picks by matching each MissionItem subtype. Received
 * rewards come in as rewardReceivedEvents and clicks go out through the two callbacks, so beyond
 * scroll position and background offsets no state is kept here.
 */
package mission.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.mission.MissionEvent
import app.theme.AppTheme
import jp.obtarel.showroom.R

@Composable
fun DailyMissionContents(
    modifier: Modifier = Modifier,
    contents: List<MissionItem>,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    rewardReceivedEvents: List<MissionEvent.RewardReceived> = emptyList(),
    onReceiveRewardClick: (MissionItem2) -> Unit,
    onNavigateLotteryClick: (Int) -> Unit
) {
    // The same state object drives both scrolling and the background's tracking; a separate state
    // would leave the layers detached from the rows.
    val listState = rememberLazyListState()
    Box(modifier = modifier.fillMaxSize()) {
        // Placed before the LazyColumn inside the Box so it is drawn underneath the rows and fills
        // the whole area behind them.
        ScrollGradientBackground(contents, listState)
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = contentPadding,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = { buildMissionList(contents, rewardReceivedEvents, onReceiveRewardClick, onNavigateLotteryClick, this) }
        )
    }
}

/**
 * Paints a day layer and a night layer and moves the layer belonging to whichever header comes
 * later in the list, so its colour starts at that header and follows it while scrolling.
 */
@Composable
fun ScrollGradientBackground(
    contents: List<MissionItem>,
    listState: LazyListState
) {
    // Indices of the first day header and the first night header, -1 when absent.
    val firstItemIndex by remember(contents) {
        mutableIntStateOf(contents.indexOfFirst { it is MissionHeader && !it.isNightMission })
    }
    val lastItemIndex by remember(contents) {
        mutableIntStateOf(contents.indexOfFirst { it is MissionHeader && it.isNightMission })
    }

    // Pixel offsets of the day and night layers, written only by the collector below.
    var firstItemScrollOffset by remember { mutableIntStateOf(0) }
    var lastItemScrollOffset by remember { mutableIntStateOf(0) }

    // Follows the headers' positions in the viewport, clamped to its edges while they are scrolled out of view.
    LaunchedEffect(listState, firstItemIndex, lastItemIndex) {
        snapshotFlow {
            // Falls back to 0 when no rows are laid out yet.
            val firstVisibleIndex = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: 0
            val viewportStartOffset = listState.layoutInfo.viewportStartOffset
            val viewportEndOffset = listState.layoutInfo.viewportEndOffset
            val firstItem = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == firstItemIndex }
            val lastItem = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == lastItemIndex }
            val firstOffset = if (firstItem == null) {
                // A header out of view goes to the top edge if it lies above the first visible row
                // and to the bottom edge otherwise; an absent header (-1) is always below
                // firstVisibleIndex, so it lands at the top edge.
                if (firstItemIndex < firstVisibleIndex) viewportStartOffset else viewportEndOffset
            } else {
                // A visible header partly scrolled past the top is held at the viewport start
                // rather than given a smaller offset.
                maxOf(firstItem.offset, viewportStartOffset)
            }
            val lastOffset = if (lastItem == null) {
                if (lastItemIndex < firstVisibleIndex) viewportStartOffset else viewportEndOffset
            } else {
                maxOf(lastItem.offset, viewportStartOffset)
            }
            // The later header's layer gets the tracked offset and the earlier one is pinned at 0.
            // Example: day header at index 0, night header at index 5 drawn at 400 gives (0, 400).
            // With both absent, -1 < -1 is false, so the else branch yields (viewportStartOffset,
            // 0).
            if (firstItemIndex < lastItemIndex) 0 to lastOffset else firstOffset to 0
        }.collect { (first, last) ->
            firstItemScrollOffset = first
            lastItemScrollOffset = last
        }
    }

    Box(
        modifier = Modifier
            .background(AppTheme.colors.surface.mission.daily.background)
            .fillMaxSize()
    ) {
        // The layer pinned at 0 is drawn first and the tracking layer second, so the later one
        // covers the earlier one from its header downwards. With the numbers above, the day layer
        // shows above 400 px and the night layer from 400 down; once the night header scrolls
        // above the viewport, its layer covers everything.
        if (firstItemIndex < lastItemIndex) {
            Box(
                modifier = Modifier
                    .offset { IntOffset(0, firstItemScrollOffset) }
                    .fillMaxSize()
                    .background(AppTheme.colors.text.primary)
                    .background(startGradient)
            )
            Box(
                modifier = Modifier
                    .offset { IntOffset(0, lastItemScrollOffset) }
                    .fillMaxSize()
                    .background(AppTheme.colors.text.primary)
                    .background(endGradient)
            )
        } else {
            Box(
                modifier = Modifier
                    .offset { IntOffset(0, lastItemScrollOffset) }
                    .fillMaxSize()
                    .background(AppTheme.colors.text.primary)
                    .background(endGradient)
            )
            Box(
                modifier = Modifier
                    .offset { IntOffset(0, firstItemScrollOffset) }
                    .fillMaxSize()
                    .background(AppTheme.colors.text.primary)
                    .background(startGradient)
            )
        }
    }
}

/**
 * Emits one lazy row per entry of contents, in order, choosing the row by the entry's runtime
 * type; the scope is a parameter so the LazyColumn content lambda can pass this. Entries of
 * unmatched types fall to the else branch and emit nothing.
 */
private fun buildMissionList(
    contents: List<MissionItem>,
    rewardReceivedEvents: List<MissionEvent.RewardReceived>,
    onReceiveRewardClick: (MissionItem2) -> Unit,
    onNavigateLotteryClick: (Int) -> Unit,
    scope: LazyListScope
) {
    // Shared 8 dp horizontal inset; the header's separator bar and the two centred messages are
    // drawn without it.
    val itemModifier = Modifier.padding(horizontal = 8.dp)
    scope.items(contents) { item ->
        when (item) {
            is MissionHeader -> {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // A 2 dp full-width bar in the separator colour opens every header, ahead of
                    // the period text and a divider.
                    Box(
                        modifier = Modifier
                            .height(2.dp)
                            .fillMaxWidth()
                            .background(AppTheme.colors.surface.mission.daily.separator)
                    )
                    DailyMissionPeriodText(
                        item.startTimeMillis,
                        item.endTimeMillis,
                        item.isNightMission,
                        Modifier.fillMaxWidth().then(itemModifier),
                    )
                    Divider(
                        modifier = itemModifier,
                        color = AppTheme.colors.text.primary
                    )
                }
            }

            is NullMissionItem -> {
                Text(
                    text = stringResource(R.string.L_MISSION_REMIND_MESSAGE),
                    modifier = Modifier.fillMaxWidth(),
                    color = AppTheme.colors.text.primary,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body
                )
            }

            is EmptyMissionHeader -> {
                Text(
                    text = stringResource(R.string.L_NO_MISSIONS),
                    modifier = Modifier.fillMaxWidth(),
                    color = AppTheme.colors.text.primary,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body
                )
            }

            is MissionTypeLabel -> {
                Text(
                    text = when (item.missionType) {
                        MissionType.Continuous -> stringResource(R.string.L_CONTINUOUS_MISSION)
                        MissionType.Single -> stringResource(R.string.L_SINGLE_MISSION)
                        else -> ""
                    },
                    modifier = itemModifier,
                    color = AppTheme.colors.text.primary,
                    fontWeight = FontWeight.SemiBold,
                    style = AppTheme.typography.subtitle
                )
            }

            is MissionItem2 -> {
                Box(modifier = itemModifier) {
                    // Keyed on the events list and the card id, so the check re-runs when either
                    // changes. A card counts as received when any event's itemId equals its id.
                    val isReceived = remember(rewardReceivedEvents, item.id) {
                        rewardReceivedEvents.any { it.itemId == item.id }
                    }
                    // Receive hands the whole item back to the caller, while navigate passes only
                    // its rewardId; the card is capped at 360 dp wide.
                    MissionCard(
                        modifier = Modifier.widthIn(max = 360.dp).fillMaxWidth(),
                        item = item,
                        isRewardReceived = isReceived,
                        onReceiveClick = { onReceiveRewardClick(item) },
                        onNavigateClick = { onNavigateLotteryClick(item.rewardId) }
                    )
                }
            }

            else -> {}
        }
    }
}
