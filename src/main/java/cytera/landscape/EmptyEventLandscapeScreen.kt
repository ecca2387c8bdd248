/*
 * Renders the landscape empty-state for events as a centered title and description, followed by
 * EventManagementButton only when showManagementButton is true. Unlike the BravaDor empty screen,
 * both cases share one column, and the flag only appends the button.
 */
package cytera.landscape

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.eventmanagement.EventManagementButton
import jp.obtarel.showroom.R
import app.theme.SRTheme

/**
 * With the defaults, no button is drawn, so onClickEventManagement is never reached.
 */
@Composable
fun EmptyEventLandscapeScreen(
    showManagementButton: Boolean = false,
    onClickEventManagement: () -> Unit = {},
) {
    // The 60.dp vertical padding gives the short text block its height in the landscape area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(3.dp))
            .padding(horizontal = 8.dp, vertical = 60.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.L_EVENT_LANDSCAPE_EMPTY_TITLE),
            style = SRTheme.typography.title.copy(
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        )
        // Together with the two 8.dp arrangement gaps, the title and the description end up 22.dp
        // apart.
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = stringResource(R.string.L_EVENT_LANDSCAPE_EMPTY_DESCRIPTION),
            style = SRTheme.typography.body.copy(textAlign = TextAlign.Center)
        )
        if (showManagementButton) {
            // The spacer sits inside the conditional, so the 8 + 15 + 8 = 31.dp gap above the
            // button exists only when the button does, and without it the column ends at the
            // description.
            Spacer(modifier = Modifier.height(15.dp))
            EventManagementButton(onClickEventManagement)
        }
    }
}
