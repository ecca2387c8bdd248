/*
 * Renders a quest event's landscape panel with 8dp gaps: event info, an optional comment card, an
 * optional ranking cell, the quest support gauge and the contribution ranking. A remembered
 * boolean controls the quest support detail dialog: tapping the gauge sets it, and the dialog's
 * close action clears it. Other taps go to the caller's callbacks.
 */
package cytera.landscape

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.quest.support.QuestSupportDetailDialog
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex
import cytera.event.compose.ContributionRankingCell
import cytera.event.compose.QuestSupportGageCell
import ranking.ui.EventEnthusiasmCell
import ranking.ui.EventInfoCell
import ranking.ui.BraleVoCell

@Composable
fun QuestEventLandscapeScreen(
    event: Event.ExpectedEvent.QuestEvent,
    comment: TelmeRex?,
    index: Int,
    roomThumbnail: String,
    roomName: String?,
    onClickEventInfoCell: () -> Unit,
    onClickBraleVoCell: () -> Unit,
    onClickContributionRankingCell: () -> Unit
) {
    // Held with remember, so the dialog's open state survives recomposition, but not configuration
    // changes, because it is not rememberSaveable.
    var flagState by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        EventInfoCell(event, onClickEventInfoCell)
        comment?.let {
            if (it.comment.isNotEmpty()) {
                EventEnthusiasmCell(
                    message = it.comment,
                    roomThumbnail = roomThumbnail,
                    roomName = roomName
                )
            }
        }
        // Both conditions must hold, showRanking true and ranking non-null; otherwise the ranking
        // cell is omitted.
        if (event.showRanking) {
            event.ranking?.let {
                BraleVoCell(ranking = it, onClick = onClickBraleVoCell)
            }
        }
        QuestSupportGageCell(quest = event.quest, onClick = {
            flagState = true
        })
        ContributionRankingCell(
            contributionRanking = event.contributionRanking,
            onClick = onClickContributionRankingCell
        )
    }
    // Detail dialog opened from the quest support gauge
    if (flagState) {
        // Drawn after the column rather than inside it. The index parameter is passed as userId,
        // and the dialog's event-info action reuses the info cell callback.
        QuestSupportDetailDialog(
            event = event,
            userId = index,
            onEventInfoClick = onClickEventInfoCell,
            onCloseClick = {
                flagState = false
            }
        )
    }
}
