/*
 * Renders a pull-to-refresh list of past collaboration requests, one row per
 * CollaborationHistoryRoom, showing an icon, a colored status badge, the request time and a line
 * of text that depends on the status. The caller owns all state: it passes in the list and the
 * refreshing flag, and the screen only reports row taps through onClick and pull gestures through
 * onRefresh. An empty list shows a single centered no-history message instead of rows. When either
 * live flag is false, OutOfLiveHoursOverlay is composed on top of everything else in the box.
 */
package collaboration.menu.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import compose.components.ListDivider
import app.theme.SRTheme
import app.theme.getColor18
import app.theme.getColor26
import app.theme.getColor35
import app.theme.getColor45
import coil.compose.AsyncImage
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationHistoryRoom

/**
 * The opt-in is required because the material pull-refresh API is marked experimental. The
 * modifier parameter is applied both to the LazyColumn and to each row's clickable Column.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CollaborationHistoryScreen(
    modifier: Modifier = Modifier,
    isLiveAvailable: Boolean,
    isInLiveHours: Boolean,
    uiState: List<CollaborationHistoryRoom>,
    onClick: (CollaborationHistoryRoom) -> Unit,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
) {
    // The state is remembered across recompositions; isRefreshing keeps the indicator spinning,
    // and onRefresh is called when the user releases a pull past the refresh threshold.
    val pullRefreshState = rememberPullRefreshState(isRefreshing, onRefresh)
    // The pull gesture is attached to the wrapping Box so the list's nested scroll feeds it, and
    // the indicator and overlay can be stacked in the same box.
    Box(
        Modifier.pullRefresh(pullRefreshState),
    ) {
        LazyColumn(
            modifier = modifier.fillMaxSize(),
        ) {
            // The branch is chosen each time the list content is rebuilt, so the list switches
            // between rows and the empty message whenever uiState changes between empty and
            // non-empty.
            if (uiState.isNotEmpty()) {
                // Items are given no key, so row identity follows list position. The clickable
                // Column wraps both the row and its divider, so a tap anywhere in that area
                // reports this historyRoom.
                items(uiState) { historyRoom ->
                    Column(
                        modifier.clickable { onClick(historyRoom) },
                    ) {
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 18.dp, vertical = 16.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A null contentDescription marks the icon as decorative; the image is
                            // cropped to fill a 37dp square with 6dp rounded corners.
                            AsyncImage(
                                model = historyRoom.iconUrl,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(37.dp)
                                    .clip(RoundedCornerShape(6.dp)),
                                contentScale = ContentScale.Crop,
                            )

                            Column(
                                modifier = Modifier.padding(start = 10.dp),
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // This when and the two that follow are exhaustive over the
                                    // four invite statuses, so a new status value has to be
                                    // handled in all three.
                                    val inviteStatusColor: Color = when (historyRoom.inviteStatus) {
                                        CollaborationHistoryRoom.InviteStatus.NONE -> getColor26()
                                        CollaborationHistoryRoom.InviteStatus.PENDING -> getColor35()
                                        CollaborationHistoryRoom.InviteStatus.ACCEPTED -> getColor45()
                                        CollaborationHistoryRoom.InviteStatus.OUT_OF_DATE -> getColor18()
                                    }

                                    // NONE shows the literal text "NONE", while the other three
                                    // statuses use localized string resources.
                                    val inviteStatusText: String = when (historyRoom.inviteStatus) {
                                        CollaborationHistoryRoom.InviteStatus.NONE -> "NONE"
                                        CollaborationHistoryRoom.InviteStatus.PENDING -> stringResource(R.string.L_REQUEST)
                                        CollaborationHistoryRoom.InviteStatus.ACCEPTED -> stringResource(R.string.L_COLLAB_COMPLETED)
                                        CollaborationHistoryRoom.InviteStatus.OUT_OF_DATE -> stringResource(R.string.L_EXPIRED)
                                    }

                                    // RoundedCornerShape(50) means 50 percent of the size, giving
                                    // a pill-shaped badge; the padding comes after the background
                                    // so the colored pill extends around the text.
                                    Text(
                                        modifier = Modifier
                                            .background(
                                                color = inviteStatusColor,
                                                shape = RoundedCornerShape(50),
                                            )
                                            .padding(horizontal = 6.dp)
                                            .padding(vertical = 1.dp),
                                        text = inviteStatusText,
                                        color = Color.White,
                                        style = SRTheme.typography.caption,
                                    )

                                    Spacer(modifier = Modifier.width(16.dp))

                                    // The request time is shown exactly as formatted by the
                                    // caller, in white at 80 percent opacity.
                                    Text(
                                        text = historyRoom.requestTimeText,
                                        color = Color.White.copy(alpha = 0.8f),
                                        style = SRTheme.typography.caption,
                                    )
                                }

                                Spacer(modifier = Modifier.weight(1.0f))

                                // NONE, PENDING and OUT_OF_DATE all share the request-sent
                                // wording; only ACCEPTED switches to the streamed-with wording. In
                                // both cases roomName is passed as the format argument of the
                                // string resource.
                                val roomNameText: String = when (historyRoom.inviteStatus) {
                                    CollaborationHistoryRoom.InviteStatus.NONE, CollaborationHistoryRoom.InviteStatus.PENDING, CollaborationHistoryRoom.InviteStatus.OUT_OF_DATE -> stringResource(
                                        R.string.L_REQUEST_SENT,
                                        historyRoom.roomName,
                                    )
                                    CollaborationHistoryRoom.InviteStatus.ACCEPTED -> stringResource(
                                        R.string.L_COLLABO_STREAMED_WITH,
                                        historyRoom.roomName,
                                    )
                                }

                                // Long room names are cut to two lines and end with an ellipsis.
                                Text(
                                    modifier = Modifier,
                                    text = roomNameText,
                                    color = Color.White,
                                    fontWeight = FontWeight.Bold,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                    style = SRTheme.typography.bodyBold,
                                )
                            }
                        }
                        // Each row gets its own faint divider at 20 percent white opacity, placed
                        // inside the clickable column.
                        ListDivider(
                            color = Color.White.copy(alpha = 0.2f),
                        )
                    }
                }

                // A trailing divider is added after the last row only when the list is non-empty.
                item {
                    Divider(
                        color = Color.White.copy(alpha = 0.4f),
                        startIndent = 0.dp,
                        thickness = 0.dp,
                    )
                }
            } else {
                // With no history the list holds exactly this one item, so the pull-to-refresh
                // gesture still has content to act on.
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.Center,
                    ) {
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(id = R.string.L_NO_HISTORY),
                            textAlign = TextAlign.Center,
                            style = SRTheme.typography.body,
                            color = Color.White,
                        )
                    }
                }
            }
        }
        // Declared after the LazyColumn so it is drawn above the list, anchored to the top center
        // of the box.
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            backgroundColor = Color.White,
            contentColor = Color.Black,
        )
        // The overlay is shown when either flag is false, and because it is the last child of the
        // Box it is drawn over both the list and the refresh indicator.
        if (!isLiveAvailable || !isInLiveHours) {
            OutOfLiveHoursOverlay()
        }
    }
}
