/*
 * Lays out a landscape support panel as one centred, full-width column with 8dp padding and 8dp
 * gaps: an optional reward header, a support gauge and a user ranking entry. All three read from
 * the same Support value. The only interaction is a tap on the ranking entry, which goes to the
 * caller's callback.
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
import app.bravador.ranking.SupportUserRankingCell
import jp.obtarel.showroom.data.source.remote.net.value.Support
import cytera.event.compose.SupportGageCell
import ranking.ui.BravaDorRewardCell

@Composable
fun BravaDorLandscapeScreen(
    support: Support,
    roomThumbnail: String,
    roomName: String?,
    onClickSupportUserRankingCell: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The reward header is skipped when the support title is empty, so the gauge then becomes
        // the first child. When shown, roomName is passed in as its icon argument.
        if (support.title.isNotEmpty()) {
            BravaDorRewardCell(rewardTitle = support.title, roomThumbnail = roomThumbnail, icon = roomName)
        }
        SupportGageCell(
            modifier = Modifier
                .fillMaxWidth(),
            support = support,
            gageRounded = 6.dp
        )
        SupportUserRankingCell(
            velbeFen = support.velbeFen,
            onClick = onClickSupportUserRankingCell,
            modifier = Modifier
                .fillMaxWidth()
        )
    }
}
