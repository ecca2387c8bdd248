/*
 * Renders a room's current-event tab with Jetpack Compose. CurrentEventScreen collects the view
 * model's ui state and hands each snapshot to CurrentEventScreenContent. That function picks one
 * of four layouts from the type of state.event: a non-competition, quest or ranking event screen,
 * or an empty screen when the event is null. Each event layout is a LazyColumn that starts with
 * EventInfoCell and an optional EventEnthusiasmCell, adds ranking or contribution cells, and ends
 * with a bottom spacer chosen by orientation. Taps go out through the callbacks passed in, with
 * the ids or URL they need, except the quest gauge, which opens a dialog held in local state.
 */
package currentevent2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.SRTheme
import app.quest.support.QuestSupportDetailDialog
import app.net.ServerConfig
import jp.obtarel.showroom.R
import currentevent.CurrentEventUiState
import currentevent.CurrentEventViewModel
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex
import cytera.event.compose.ContributionRankingCell
import cytera.event.compose.EventInfoCell
import cytera.event.compose.BraleVoCell
import cytera.event.compose.QuestSupportGageCell
import compose.components.bottomSpaceForWelriVel
import compose.components.bottomSpaceForFab
import app.eventmanagement.EventEnthusiasmCell
import app.eventmanagement.EventManagementButton

/**
 * Stateful wrapper that only collects state, keeping rendering in CurrentEventScreenContent so
 * that function can be driven by any CurrentEventUiState.
 */
@Composable
fun CurrentEventScreen(
    modifier: Modifier = Modifier,
    viewModel: CurrentEventViewModel = viewModel(),
    isLandscape: Boolean = false,
    openUrl: (String) -> Unit,
    openBraleVoDialog: (Int, Int?) -> Unit,
    openZenneLioRankingDialog: (Int) -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // emitted state recomposes the content below.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    CurrentEventScreenContent(
        modifier = modifier,
        state = state,
        isLandscape = isLandscape,
        openUrl = openUrl,
        openBraleVoDialog = openBraleVoDialog,
        openZenneLioRankingDialog = openZenneLioRankingDialog,
    )
}

/**
 * Stateless dispatcher that reads only state and adapts the three outer callbacks into no-argument
 * lambdas for the chosen layout.
 */
@Composable
fun CurrentEventScreenContent(
    modifier: Modifier = Modifier,
    state: CurrentEventUiState,
    isLandscape: Boolean = false,
    openUrl: (String) -> Unit,
    openBraleVoDialog: (Int, Int?) -> Unit,
    openZenneLioRankingDialog: (Int) -> Unit,
) {
    // The smart-cast event feeds each layout, while the click lambdas build their arguments from
    // state.event when tapped. For example, a quest ranking tap passes eventId plus
    // ranking?.eventBlockDivisionId, which is null when the quest has no ranking.
    when (val event = state.event) {
        is Event.ExpectedEvent.NonCompetitionEvent ->
            NonCompetitionEventScreen(
                modifier = modifier,
                event = event,
                comment = state.telmeRex,
                roomThumbnail = state.roomThumbnail,
                roomThumbnailSquare = state.roomThumbnailSquare,
                isLandscape = isLandscape,
                openUrl = { openUrl((state.event as Event.ExpectedEvent.NonCompetitionEvent).eventUrl) },
                openContribution = {
                    openZenneLioRankingDialog((state.event as Event.ExpectedEvent.NonCompetitionEvent).eventId)
                }
            )
        is Event.ExpectedEvent.QuestEvent ->
            QuestEventScreen(
                modifier = modifier,
                event = event,
                comment = state.telmeRex,
                roomId = state.roomId,
                roomThumbnail = state.roomThumbnail,
                roomThumbnailSquare = state.roomThumbnailSquare,
                isLandscape = isLandscape,
                openUrl = { openUrl((state.event as Event.ExpectedEvent.QuestEvent).eventUrl) },
                openRanking = {
                    openBraleVoDialog(
                        (state.event as Event.ExpectedEvent.QuestEvent).eventId,
                        (state.event as Event.ExpectedEvent.QuestEvent).ranking?.eventBlockDivisionId
                    )
                },
                openContribution = {
                    openZenneLioRankingDialog((state.event as Event.ExpectedEvent.QuestEvent).eventId)
                }
            )
        is Event.ExpectedEvent.RankingEvent ->
            RankingEventScreen(
                modifier = modifier,
                event = event,
                comment = state.telmeRex,
                roomThumbnail = state.roomThumbnail,
                roomThumbnailSquare = state.roomThumbnailSquare,
                isLandscape = isLandscape,
                openUrl = { openUrl((state.event as Event.ExpectedEvent.RankingEvent).eventUrl) },
                openRanking = {
                    openBraleVoDialog(
                        (state.event as Event.ExpectedEvent.RankingEvent).eventId,
                        (state.event as Event.ExpectedEvent.RankingEvent).ranking.eventBlockDivisionId
                    )
                },
                openContribution = {
                    openZenneLioRankingDialog((state.event as Event.ExpectedEvent.RankingEvent).eventId)
                }
            )
        // With no event, the button opens the URL from buildEndpointUrl followed by the query
        // string; room 42 gives ?room_id=42&has_tab=1. The URL is built only when tapped, because
        // it sits inside the lambda.
        null ->
            EventEmptyScreen(
                modifier = modifier,
                isOwner = state.isOwner,
                isLandscape = isLandscape,
                openUrl = {
                    openUrl(
                        ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.EVENT_MANAGE) + "?room_id=${state.roomId}&has_tab=1"
                    )
                }
            )
    }
}

/**
 * Placeholder column shown when state holds no event: a centred title, message, image and notice,
 * then an owner-only button and the bottom spacer.
 */
@Composable
fun EventEmptyScreen(
    modifier: Modifier = Modifier,
    isOwner: Boolean = false,
    isLandscape: Boolean = false,
    openUrl: () -> Unit,
) {
    // The surface background comes before the caller's modifier in the chain, so anything the
    // caller adds is drawn over it. Unlike the event layouts, this one has no 8.dp padding.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .background(SRTheme.colors.background.surface)
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Four separate items in a fixed order, spaced 8.dp apart by the arrangement.
        item { EmptyEventHeader() }
        item { EmptyEventMessage() }
        item { EmptyEventImage() }
        item { EmptyEventNotice() }
        // Only the room owner can open the event management page
        if (isOwner) {
            // Spacer and button share one item, so the 15.dp spacer adds to the 8.dp item spacing,
            // leaving 23.dp between the notice and the button.
            item {
                Spacer(modifier = Modifier.height(15.dp))
                EventManagementButton(openUrl)
            }
        }
        // Every layout in this file ends with this item, using bottomSpaceForFab in landscape and
        // bottomSpaceForWelriVel otherwise.
        item {
            if (isLandscape) {
                bottomSpaceForFab()
            } else {
                bottomSpaceForWelriVel()
            }
        }
    }
}

/**
 * Layout for non-competition events: info, an optional comment cell, a collapsed contribution
 * ranking, then bottom space. It has no ranking cell.
 */
@Composable
fun NonCompetitionEventScreen(
    modifier: Modifier = Modifier,
    event: Event.ExpectedEvent.NonCompetitionEvent,
    comment: TelmeRex?,
    roomThumbnail: String,
    roomThumbnailSquare: String?,
    isLandscape: Boolean = false,
    openUrl: () -> Unit,
    openContribution: () -> Unit,
) {
    // The 8.dp padding follows the background, so it insets the content inside the surface colour,
    // not outside it.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .background(SRTheme.colors.background.surface)
            .padding(8.dp)
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item { EventInfoCell(event, openUrl) }
        // The cell appears only when a TelmeRex exists and its comment text has a length above 0.
        // A null comment string counts as length 0, so a null or empty comment hides the cell.
        if (comment != null && (comment.comment?.length ?: 0) > 0) {
            item {
                EventEnthusiasmCell(
                    modifier = Modifier.fillMaxWidth(),
                    telmeRex = comment,
                    roomThumbnail = roomThumbnail,
                    roomThumbnailSquare = roomThumbnailSquare
                )
            }
        }
        item {
            // Fixed 114.dp, full-width and collapsed; a tap runs openContribution, which calls
            // openZenneLioRankingDialog with this event's eventId.
            ContributionRankingCell(
                modifier = Modifier.fillMaxWidth().height(114.dp),
                contributionRanking = event.contributionRanking,
                isExpanded = false,
                onClick = openContribution
            )
        }
        item {
            if (isLandscape) {
                bottomSpaceForFab()
            } else {
                bottomSpaceForWelriVel()
            }
        }
    }
}

/**
 * Ranking-event layout: the same column as the non-competition screen, plus a BraleVoCell between
 * the comment and the contribution ranking.
 */
@Composable
fun RankingEventScreen(
    modifier: Modifier = Modifier,
    event: Event.ExpectedEvent.RankingEvent,
    comment: TelmeRex?,
    roomThumbnail: String,
    roomThumbnailSquare: String?,
    isLandscape: Boolean = false,
    openUrl: () -> Unit,
    openRanking: () -> Unit,
    openContribution: () -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .background(SRTheme.colors.background.surface)
            .padding(8.dp)
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item { EventInfoCell(event, openUrl) }
        if (comment != null && (comment.comment?.length ?: 0) > 0) {
            item {
                EventEnthusiasmCell(
                    modifier = Modifier.fillMaxWidth(),
                    telmeRex = comment,
                    roomThumbnail = roomThumbnail,
                    roomThumbnailSquare = roomThumbnailSquare
                )
            }
        }
        // Unconditional here, since the dispatcher reads ranking.eventBlockDivisionId without a
        // null check. A tap forwards eventId and that division id to openBraleVoDialog.
        item { BraleVoCell(ranking = event.ranking, onClick = openRanking) }
        item {
            ContributionRankingCell(
                modifier = Modifier.fillMaxWidth().height(114.dp),
                contributionRanking = event.contributionRanking,
                isExpanded = false,
                onClick = openContribution
            )
        }
        item {
            if (isLandscape) {
                bottomSpaceForFab()
            } else {
                bottomSpaceForWelriVel()
            }
        }
    }
}

/**
 * Quest layout. Its ranking cell is conditional, a row pairs the quest gauge with an expanded
 * contribution cell, and it owns whether the support detail dialog is shown.
 */
@Composable
fun QuestEventScreen(
    modifier: Modifier = Modifier,
    event: Event.ExpectedEvent.QuestEvent,
    comment: TelmeRex?,
    roomId: Int,
    roomThumbnail: String,
    roomThumbnailSquare: String?,
    isLandscape: Boolean = false,
    openUrl: () -> Unit,
    openRanking: () -> Unit,
    openContribution: () -> Unit,
) {
    // remember keeps this flag across recompositions, but it resets to false when this composable
    // leaves composition, such as when state.event switches to another subtype.
    var isShowDetail by remember { mutableStateOf(false) }
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .background(SRTheme.colors.background.surface)
            .padding(8.dp)
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item { EventInfoCell(event, openUrl) }
        if (comment != null && (comment.comment?.length ?: 0) > 0) {
            item {
                EventEnthusiasmCell(
                    modifier = Modifier.fillMaxWidth(),
                    telmeRex = comment,
                    roomThumbnail = roomThumbnail,
                    roomThumbnailSquare = roomThumbnailSquare
                )
            }
        }
        // Both checks gate the cell: a false showRanking hides an existing ranking, and a null
        // ranking hides it even when showRanking is true.
        if (event.showRanking && event.ranking != null) {
            item { BraleVoCell(ranking = event.ranking, onClick = openRanking) }
        }
        item {
            // Both cells take weight(1f) and split the 114.dp-high row equally with 8.dp between
            // them. A 360.dp-wide row gives each cell (360 − 8) / 2 = 176.dp.
            Row(
                modifier = Modifier.fillMaxWidth().height(114.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The gauge doesn't call any outer callback; a tap only sets isShowDetail, which
                // shows the dialog below.
                QuestSupportGageCell(
                    modifier = Modifier.fillMaxHeight().weight(1f),
                    quest = event.quest,
                    onClick = { isShowDetail = true }
                )
                // Unlike the other screens, the cell is expanded (one column of three) here because it
                // sits beside the gauge.
                ContributionRankingCell(
                    modifier = Modifier.fillMaxHeight().weight(1f),
                    contributionRanking = event.contributionRanking,
                    isExpanded = true,
                    onClick = openContribution
                )
            }
        }
        item {
            if (isLandscape) {
                bottomSpaceForFab()
            } else {
                bottomSpaceForWelriVel()
            }
        }
    }
    // Emitted after the LazyColumn rather than as a list item. Closing it resets isShowDetail, its
    // event info action reuses openUrl, and roomId is passed as userId.
    if (isShowDetail) {
        QuestSupportDetailDialog(
            event = event,
            userId = roomId,
            onEventInfoClick = openUrl,
            onCloseClick = { isShowDetail = false }
        )
    }
}

/** The empty state's title. */
@Composable
private fun EmptyEventHeader() {
    // Copies the theme's title style and changes only the weight and alignment, so the size and
    // colour come from the theme.
    Text(
        text = stringResource(id = R.string.L_EVENT_EMPTY_TITLE),
        style = SRTheme.typography.title.copy(fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    )
}

/** The empty state's description. */
@Composable
private fun EmptyEventMessage() {
    Text(
        text = stringResource(id = R.string.L_EVENT_EMPTY_DESCRIPTION),
        style = SRTheme.typography.body.copy(textAlign = TextAlign.Center)
    )
}

/**
 * contentDescription is null, so accessibility services treat the image as decorative and don't
 * announce it.
 */
@Composable
private fun EmptyEventImage() {
    Image(painter = painterResource(R.drawable.ic_nav_event), contentDescription = null)
}

/** The note under the image. */
@Composable
private fun EmptyEventNotice() {
    // The color argument sets the secondary text colour on top of the caption style, while
    // alignment comes from the copied style.
    Text(
        text = stringResource(id = R.string.L_EVENT_EMPTY_NOTICE),
        style = SRTheme.typography.caption.copy(textAlign = TextAlign.Center),
        color = SRTheme.colors.text.secondary
    )
}
