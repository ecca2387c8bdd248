/*
 * Lays out a ranking event's cells top to bottom in a left-aligned column: event info, an optional
 * enthusiasm message, the BraleVo ranking and the contribution ranking. Each clickable cell
 * receives its own callback, and the screen keeps no state of its own.
 */
package cytera.landscape

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cytera.event.compose.ContributionRankingCell
import ranking.ui.EventEnthusiasmCell
import ranking.ui.EventInfoCell
import ranking.ui.BraleVoCell
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex

/**
 * roomThumbnail and a possibly null roomName are used only by the enthusiasm cell, so they have no
 * effect when that cell is skipped.
 */
@Composable
fun RankingEventLandscapeScreen(
    event: Event.ExpectedEvent.RankingEvent,
    comment: TelmeRex?,
    roomThumbnail: String,
    roomName: String?,
    onClickEventInfoCell: () -> Unit,
    onClickBraleVoCell: () -> Unit,
    onClickContributionRankingCell: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // EventInfoCell receives the whole event, while the later cells receive only event.ranking
        // and event.contributionRanking.
        EventInfoCell(
            eventInfo = event,
            onClick = onClickEventInfoCell,
        )
        // The cell is skipped both when comment is null and when its text has zero length. The
        // remaining cells then keep their 8.dp spacing, with no gap left behind.
        if (comment != null && comment.comment.isNotEmpty()) {
            EventEnthusiasmCell(
                message = comment.comment,
                roomThumbnail = roomThumbnail,
                roomName = roomName,
            )
        }
        BraleVoCell(
            ranking = event.ranking,
            onClick = onClickBraleVoCell,
        )
        ContributionRankingCell(
            contributionRanking = event.contributionRanking,
            onClick = onClickContributionRankingCell,
        )
    }
}
