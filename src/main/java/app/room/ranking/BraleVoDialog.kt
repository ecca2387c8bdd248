/*
 * Shows an event ranking inside a closable dialog. While loading it shows a spinner. For an
 * expected event it shows an event cell, a divider and a scrolling list of ranked rooms, and the
 * target room's own ranking sits in the footer. The row just above the target room gets the
 * target's gap as upPoint, and the target's own row gets its lowerGap as downPoint, with zero
 * values turned into null. One end-date check decides whether the list rows and the footer show
 * points.
 */
package app.room.ranking

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.bralevo.BraleVoUiState
import ranking.BraleVoListItem
import ranking.BraleVoTargetRoom
import app.theme.AppTheme
import compose.components.Divider
import app.util3.DateTimeUtils
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.EventInfo
import cytera.event.compose.EventInfoCell
import garvanor.CyteRaDialog
import garvanor.CyteRaDialogContent

@Composable
fun BraleVoDialog(
    uiState: BraleVoUiState,
    openUrl: (url: String) -> Unit,
    onCloseClick: () -> Unit,
) {
    // onCloseClick goes both to the dialog wrapper and to the content's close control, so both
    // paths end in the same callback.
    CyteRaDialog(
        onCloseClick,
    ) {
        BraleVoDialogContent(uiState, openUrl, onCloseClick)
    }
}

@Composable
private fun BraleVoDialogContent(
    uiState: BraleVoUiState,
    openUrl: (url: String) -> Unit,
    onCloseClick: () -> Unit,
) {
    // Keyed on the event, so it recomputes when the event changes. It is true only for an
    // ExpectedEvent whose endedAt gives DateTimeUtils.daysSinceNow of 0 or more. Any other event,
    // or null ranking data, yields false, which hides points in both the list and the footer.
    val isEventNotEnded by remember(uiState.rankingData?.event) {
        derivedStateOf {
            uiState.rankingData?.event != null &&
                uiState.rankingData.event is Event.ExpectedEvent &&
                DateTimeUtils.daysSinceNow((uiState.rankingData.event as Event.ExpectedEvent).endedAt) >= 0
        }
    }
    // Remembered at this level rather than inside a branch, so the list's scroll position is kept
    // across recompositions of this content.
    val scrollState = rememberLazyListState()

    CyteRaDialogContent(
        title = stringResource(R.string.L_EVENT_RANKING_TITLE),
        onCloseClick = onCloseClick,
        content = {
            Column(
                modifier = Modifier.fillMaxSize(),
            ) {
                // Branches are checked in order, so loading wins even when ranking data is
                // present. Data whose event is not an ExpectedEvent reaches the empty else branch.
                when {
                    uiState.isLoading -> {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(bottom = 10.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(
                                color = AppTheme.colors.accent.primary,
                            )
                        }
                    }

                    uiState.rankingData != null && uiState.rankingData.event is Event.ExpectedEvent -> {
                        // In landscape the event cell is skipped, but the divider and list below
                        // are still drawn.
                        if (AppTheme.isLandscape()) {
                            // no event cell
                        } else {
                            // Tapping the cell passes the event's eventUrl to openUrl.
                            EventInfoCell(
                                eventInfo = uiState.rankingData.event as EventInfo,
                                onClick = {
                                    openUrl((uiState.rankingData.event as Event.ExpectedEvent).eventUrl)
                                },
                            )
                        }
                        Divider(
                            modifier = Modifier
                                .padding(top = 3.dp, bottom = 5.dp)
                                .height(1.dp),
                        )
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = scrollState,
                        ) {
                            val ranking = uiState.rankingData.ranking
                            itemsIndexed(ranking) { index, item ->
                                // Gap of the target room when it is ranked right below this item
                                val gap by remember(uiState, index) {
                                    derivedStateOf {
                                        // Example: if the target room sits at index 4, the row at
                                        // index 3 finds it as nextItem and shows the target's gap.
                                        // A gap of 0 gives null. The last row has no nextItem, so
                                        // it gets null.
                                        val nextItem = uiState.rankingData.ranking.getOrNull(index + 1)
                                        if (nextItem != null &&
                                            nextItem.room.roomId == uiState.rankingData.targetRoomRanking.room.roomId &&
                                            uiState.rankingData.targetRoomRanking.gap != 0
                                        ) {
                                            uiState.rankingData.targetRoomRanking.gap
                                        } else {
                                            null
                                        }
                                    }
                                }
                                // Lower gap of the target room when this item is the target room
                                val lowerGap by remember(uiState, item) {
                                    derivedStateOf {
                                        // The match is by roomId, so in the example the row at
                                        // index 4 gets the target's lowerGap, or null when that is
                                        // 0. Every other row gets null.
                                        if (uiState.rankingData.targetRoomRanking.room.roomId == item.room.roomId &&
                                            uiState.rankingData.targetRoomRanking.lowerGap != 0
                                        ) {
                                            uiState.rankingData.targetRoomRanking.lowerGap
                                        } else {
                                            null
                                        }
                                    }
                                }
                                // showPoint comes from the shared end-date check, so all rows show
                                // or hide points together.
                                BraleVoListItem(
                                    item = item,
                                    upPoint = gap,
                                    downPoint = lowerGap,
                                    showPoint = isEventNotEnded,
                                )
                            }
                        }
                    }

                    else -> {
                        // NO-OP
                    }
                }
            }
        },
        footer = {
            uiState.rankingData?.targetRoomRanking?.let {
                // The footer does not depend on the when branches above. It shows the target room
                // whenever targetRoomRanking exists, even while loading, and shows nothing when
                // rankingData is null.
                BraleVoTargetRoom(it, isEventNotEnded)
            }
        },
    )
}
