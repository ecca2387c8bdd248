/*
 * Shows received collaboration rooms in a list, grouped into sections, with pull-to-refresh. The
 * public screen adds horizontal padding and a top gap, then passes the sections and callbacks to a
 * private list composable. The list adds a title item for each section. It then adds one item per
 * received room, or a single placeholder item when that section is empty, and ends with a bottom
 * spacer. The caller owns the refresh state: isRefreshing drives the indicator, and onRefresh is
 * called when the user pulls.
 */
package collaboration.menu.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationReceivedRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationReceivedSection
import restriction.ViewingRestriction
import theme.AppTheme

/**
 * Holds no state of its own, so any change to the list or the spinner must come from new uiState
 * or isRefreshing values.
 */
@Composable
internal fun CollaborationReceivedScreen(
    modifier: Modifier = Modifier,
    uiState: List<CollaborationReceivedSection>,
    viewingRestrictionStatus: ViewingRestriction,
    onClick: (CollaborationReceivedRoom) -> Unit,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
) = Column(
    modifier = modifier.padding(horizontal = 21.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    Spacer(Modifier.height(26.dp))

    ReceivedRoom(
        sections = uiState,
        viewingRestrictionStatus = viewingRestrictionStatus,
        onClick = { onClick(it) },
        isRefreshing = isRefreshing,
        onRefresh = { onRefresh() },
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ReceivedRoom(
    modifier: Modifier = Modifier,
    sections: List<CollaborationReceivedSection>,
    viewingRestrictionStatus: ViewingRestriction,
    onClick: (CollaborationReceivedRoom) -> Unit,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
) {
    // The refreshing flag is reread on every recomposition, so the spinner keeps showing until the
    // caller sets isRefreshing back to false.
    val state = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = onRefresh,
    )
    // The pull gesture is attached to the Box, so a pull anywhere over the list starts a refresh,
    // and the indicator can overlay the list.
    Box(
        modifier = Modifier.pullRefresh(state),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(modifier = modifier.fillMaxSize()) {
            // Each section adds one title item plus one item per room. For example, sections
            // holding 2 and 0 rooms give title, room, room, title, placeholder, then the bottom
            // spacer: six items.
            for (section in sections) {
                item {
                    SectionTitle(
                        text = stringResource(section.titleResId),
                    )
                    Spacer(modifier = Modifier.height(18.dp))
                }

                if (section.receivedList.isNotEmpty()) {
                    val receivedList = section.receivedList
                    items(
                        count = receivedList.count(),
                    ) { index ->
                        val owningRoom = receivedList[index]
                        Text(
                            text = stringResource(R.string.L_COLLAB_RECEIVED_AT, owningRoom.receivedDateDescription),
                            color = Color.White,
                            style = AppTheme.typography.body,
                        )

                        Spacer(modifier = Modifier.height(6.dp))

                        CollaborationRoomCard(
                            onClick = { onClick(owningRoom) },
                            room = owningRoom,
                            viewingRestrictionStatus = viewingRestrictionStatus,
                        )

                        Spacer(modifier = Modifier.height(8.dp))
                    }
                } else {
                    item {
                        // Receives the item scope, so the placeholder is built inside this lazy
                        // item.
                        CollaborationReceivedComposables.noReceivedRequestLambda(this)
                    }
                }
            }

            item {
                Spacer(modifier = Modifier.size(80.dp))
            }
        }

        // Declared after the list, so it is drawn on top of the list, centred at the top.
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = state,
            modifier = Modifier.align(Alignment.TopCenter),
            backgroundColor = Color.White,
            contentColor = Color.Black,
        )
    }
}
