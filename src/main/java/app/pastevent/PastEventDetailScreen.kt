/*
 * Renders the scrollable detail page of a past event: a header row with a back button, a centered
 * title and a favorite star, then one of three body layouts picked by the event's subtype, then
 * bottom spacing. pastEventDetailScreen holds the only state, a remembered favorite flag derived
 * from uiState, and logs a view event once when it enters composition. The three body composables
 * only lay out cells and pass the event's ids to the caller's callbacks. Adding or removing a
 * favorite changes nothing here until the caller supplies a uiState with an updated
 * favoriteEventIdList.
 */
package app.pastevent

import analytics.CyteRaTracker
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.pastevent.compose.PastEventDetailScreenBackButton
import app.pastevent.compose.PastEventFavoriteButton
import app.pastevent.compose.PastBraleVoCell
import app.theme.SRTheme
import compose.components.bottomSpaceForWelriVel
import compose.components.bottomSpaceForFab
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.EventInfo
import cytera.event.compose.ContributionRankingCell
import cytera.event.compose.EventInfoCell
import pastevent.PastEventUiState

@Composable
public fun pastEventDetailScreen(
    modifier: Modifier = Modifier,
    uiState: PastEventUiState,
    event: Event.ExpectedEvent,
    showFab: Boolean = false,
    onBackClick: () -> Unit = {},
    onEventInfoClick: (EventInfo) -> Unit,
    onBraleVoCellClick: (eventId: Int, eventBlockDivisionId: Int?) -> Unit,
    onContributionRankingCellClick: (eventId: Int) -> Unit,
    onFavoriteAdd: (eventId: Int) -> Unit = {},
    onFavoriteRemove: (eventId: Int) -> Unit = {},
) {
    // The remember key is the list instance, so a new favoriteEventIdList from uiState rebuilds
    // the derived flag. For example, a list [3, 7] with eventId 7 gives true.
    val isFavorite = remember(uiState.favoriteEventIdList) {
        derivedStateOf { uiState.favoriteEventIdList.contains(event.eventId) }
    }
    // With Unit as the key, the view is sent once per entry into composition, not on every
    // recomposition. It uses the roomId and liveId present at that first composition.
    LaunchedEffect(Unit) {
        CyteRaTracker.sendPastEventDetailView(uiState.roomId, uiState.liveId)
    }

    // The caller's modifier is chained after the theme background and the 8dp padding and before
    // verticalScroll. It therefore adds to those settings instead of replacing them, and still
    // sits inside the scrolling area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SRTheme.colors.background.base.primary)
            .padding(8.dp)
            .then(modifier)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each child is aligned separately within the full-width Box, so the title stays centered
        // whether or not a star is drawn at the end.
        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
            PastEventDetailScreenBackButton(
                modifier = Modifier.align(Alignment.CenterStart),
                onClick = onBackClick,
            )
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(R.string.L_PAST_EVENT_DETAIL),
                style = SRTheme.typography.title.copy(fontWeight = FontWeight.Bold, lineHeight = 13.sp),
            )
            // ★ボタンを表示
            if (uiState.isOwner) {
                // Owners get a tappable star whose click toggles on the current flag. It calls
                // onFavoriteRemove when the event is already a favorite and onFavoriteAdd
                // otherwise, passing event.eventId either way.
                PastEventFavoriteButton(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    isFavorite = isFavorite.value,
                ) {
                    if (isFavorite.value) {
                        onFavoriteRemove(event.eventId)
                    } else {
                        onFavoriteAdd(event.eventId)
                    }
                }
            } else {
                // Non-owners see a static filled star only when the event is already a favorite,
                // and nothing at all otherwise. They have no way to change the flag.
                if (isFavorite.value) {
                    Image(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        painter = painterResource(id = R.drawable.ic_past_event_favorite_button_on),
                        contentDescription = "",
                    )
                }
            }
        }
        // Each branch passes the smart-cast subtype to its own layout. Only the quest and ranking
        // layouts receive onBraleVoCellClick, because only they can show a rank cell.
        when (event) {
            is Event.ExpectedEvent.NonCompetitionEvent -> nonCompetitionEventScreen(
                event = event,
                onEventInfoClick = onEventInfoClick,
                onContributionRankingCellClick = onContributionRankingCellClick,
            )

            is Event.ExpectedEvent.QuestEvent -> questEventScreen(
                event = event,
                onEventInfoClick = onEventInfoClick,
                onBraleVoCellClick = onBraleVoCellClick,
                onContributionRankingCellClick = onContributionRankingCellClick,
            )

            is Event.ExpectedEvent.RankingEvent -> rankingEventScreen(
                event = event,
                onEventInfoClick = onEventInfoClick,
                onBraleVoCellClick = onBraleVoCellClick,
                onContributionRankingCellClick = onContributionRankingCellClick,
            )
        }
        // When showFab is true, the spacer reserved for the floating button ends the column;
        // otherwise bottomSpaceForWelriVel is used.
        if (showFab) bottomSpaceForFab()
        else bottomSpaceForWelriVel()
    }
}

/**
 * Shows the event info cell and the contribution ranking cell with no rank cell. Unlike the other
 * two layouts, the ranking cell here is given no fixed height.
 */
@Composable
public fun nonCompetitionEventScreen(
    event: Event.ExpectedEvent.NonCompetitionEvent,
    onEventInfoClick: (EventInfo) -> Unit,
    onContributionRankingCellClick: (eventId: Int) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        EventInfoCell(
            eventInfo = event,
            onClick = { onEventInfoClick(event) },
        )
        ContributionRankingCell(
            modifier = Modifier.fillMaxWidth(),
            contributionRanking = event.contributionRanking,
            false,
            onClick = { onContributionRankingCellClick(event.eventId) },
        )
    }
}

/**
 * Shows the event info cell, an optional rank cell and a contribution ranking cell of fixed 114dp
 * height, in that order.
 */
@Composable
public fun questEventScreen(
    event: Event.ExpectedEvent.QuestEvent,
    onEventInfoClick: (EventInfo) -> Unit,
    onBraleVoCellClick: (eventId: Int, eventBlockDivisionId: Int?) -> Unit,
    onContributionRankingCellClick: (eventId: Int) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        EventInfoCell(
            eventInfo = event,
            onClick = { onEventInfoClick(event) },
        )
        // The rank cell appears only when rank is non-null and showRanking is true. For example,
        // rank 5 with showRanking false draws nothing. The click passes eventBlockDivisionId,
        // which may be null.
        event.rank
            ?.takeIf { event.showRanking }
            ?.let {
                PastBraleVoCell(
                    rank = it,
                    onClick = { onBraleVoCellClick(event.eventId, event.eventBlockDivisionId) },
                )
            }
        ContributionRankingCell(
            modifier = Modifier
                .fillMaxWidth()
                .height(114.dp),
            contributionRanking = event.contributionRanking,
            false,
            onClick = { onContributionRankingCellClick(event.eventId) },
        )
    }
}

/**
 * Matches the quest layout except for one condition: the rank cell depends only on rank being
 * non-null, with no showRanking check.
 */
@Composable
public fun rankingEventScreen(
    event: Event.ExpectedEvent.RankingEvent,
    onEventInfoClick: (EventInfo) -> Unit,
    onBraleVoCellClick: (eventId: Int, eventBlockDivisionId: Int?) -> Unit,
    onContributionRankingCellClick: (eventId: Int) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        EventInfoCell(
            eventInfo = event,
            onClick = { onEventInfoClick(event) },
        )
        // A null rank skips the cell entirely, and the contribution ranking cell then follows the
        // info cell directly.
        event.rank?.let {
            PastBraleVoCell(
                rank = it,
                onClick = { onBraleVoCellClick(event.eventId, event.eventBlockDivisionId) },
            )
        }
        ContributionRankingCell(
            modifier = Modifier
                .fillMaxWidth()
                .height(114.dp),
            contributionRanking = event.contributionRanking,
            false,
            onClick = { onContributionRankingCellClick(event.eventId) },
        )
    }
}
