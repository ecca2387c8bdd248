/*
 * Lists the ways to start a live as full-width text buttons under a bold heading, one button per
 * allowed type, each calling its own lambda. The three flags only hide buttons, so the normal and
 * cancel buttons are shown in every case.
 */
package liveselection

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import jp.obtarel.showroom.R

/**
 * The live type choice: a normal live always, a paid, discovery or beginners live where the room
 * may start one, and cancel.
 */
@Composable
fun StartLiveTypeSelection(
    canPaidLive: Boolean,
    canDiscoveryLive: Boolean,
    canBeginnersLive: Boolean,
    onNormalSelected: () -> Unit,
    onPaidLiveSelected: () -> Unit,
    onBeginnersSelected: () -> Unit,
    onDiscoverySelected: () -> Unit,
    onCancel: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.L_START_LIVE),
            style = SRTheme.typography.title.copy(fontWeight = FontWeight.Bold),
        )
        TypeButton(stringResource(R.string.L_NORMAL_LIVE), onNormalSelected)
        // The shown order is paid, discovery, beginners, which differs from the order of the
        // callback parameters.
        if (canPaidLive) TypeButton(stringResource(R.string.L_PAID_LIVE), onPaidLiveSelected)
        // The discovery and beginners buttons reuse the titles of their description dialogs as
        // labels.
        if (canDiscoveryLive) TypeButton(stringResource(R.string.L_START_DISCOVERY_LIVE_TITLE), onDiscoverySelected)
        if (canBeginnersLive) TypeButton(stringResource(R.string.L_START_BEGINNERS_LIVE_TITLE), onBeginnersSelected)
        TypeButton(stringResource(R.string.L_CANCEL), onCancel)
    }
}

/**
 * Fills the column width, so every button has the same tap area whatever the length of its label.
 */
@Composable
private fun TypeButton(label: String, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Text(text = label, style = SRTheme.typography.body)
    }
}
