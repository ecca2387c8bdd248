/*
 * Renders the landscape panel for a non-competition event as a full-width column with 8dp padding
 * and 8dp gaps: event info, an optional comment card, then the contribution ranking. It holds no
 * state of its own, and both taps go straight to the caller's callbacks.
 */
package cytera.landscape

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex
import cytera.event.compose.ContributionRankingCell
import ranking.ui.EventEnthusiasmCell
import ranking.ui.EventInfoCell

@Composable
fun NonCompetitionEventLandscapeScreen(
    event: Event.ExpectedEvent.NonCompetitionEvent,
    comment: TelmeRex?,
    roomThumbnail: String,
    roomName: String?,
    onClickEventInfoCell: () -> Unit,
    onClickContributionRankingCell: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        EventInfoCell(event, onClickEventInfoCell)
        // The comment card appears only when a TelmeRex is given and its comment text is
        // non-empty. A null or empty comment leaves the info cell followed directly by the
        // ranking.
        comment?.let {
            if (it.comment.isNotEmpty()) {
                EventEnthusiasmCell(
                    message = it.comment,
                    roomThumbnail = roomThumbnail,
                    roomName = roomName
                )
            }
        }
        ContributionRankingCell(
            contributionRanking = event.contributionRanking,
            onClick = onClickContributionRankingCell
        )
    }
}
