/*
 * Shows the terms step of the regulation change: a title, a button that opens the terms, and then
 * either the cancel and confirm buttons or a spinner. Every parameter has a default, so a callback
 * that is left unset does nothing.
 */
package room.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import compose.components.DialogButtonRow
import jp.obtarel.showroom.R

/**
 * Asks the owner to agree to the streaming terms (opened from [url]) before the regulation is
 * stored; a spinner replaces the buttons while the request runs.
 */
@Composable
fun ConfirmRoomRegulationDialog(
    isLoading: Boolean = false,
    url: String = "",
    onAcceptClick: () -> Unit = {},
    onResetClick: () -> Unit = {},
) {
    val uriHandler = LocalUriHandler.current
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 34.dp, bottom = 39.dp, start = 24.dp, end = 25.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.L_CHANGE_VIEWING_LIMIT_SETTING_DIALOG_TITLE2),
            textAlign = TextAlign.Center,
            style = SRTheme.typography.title.copy(fontWeight = FontWeight.Bold),
        )
        // The terms button stays active while loading, so the owner can still read the terms
        // during the request.
        TextButton(onClick = { uriHandler.openUri(url) }) {
            Text(text = stringResource(id = R.string.L_READ_TERMS), style = SRTheme.typography.body)
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Removing the buttons while loading keeps a second accept from being sent, and
        // RegulationViewModel.nextStep also returns early while isApiLoading is set.
        if (isLoading) {
            CircularProgressIndicator(color = SRTheme.colors.brand.main)
        } else {
            // Cancel maps to onResetClick, which the screen wires to confirmRegulation and so back
            // to the change step; confirm maps to onAcceptClick.
            DialogButtonRow(onCancel = onResetClick, onConfirm = onAcceptClick)
        }
    }
}
