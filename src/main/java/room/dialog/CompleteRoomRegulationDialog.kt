/*
 * Shows the outcome of a room regulation change as a title, the regulation that now applies and an
 * OK button. It lays out a column only and leaves the dialog window to its caller.
 */
package room.dialog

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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import jp.obtarel.showroom.R

/**
 * Tells the owner which regulation now applies: viewers under 18 allowed ([isAllowed]) or not.
 * [isOverride] is set when an existing regulation was changed rather than chosen the first time.
 */
@Composable
fun CompleteRoomRegulationDialog(
    isAllowed: Boolean,
    isOverride: Boolean,
    onDismiss: () -> Unit,
) {
    // Full width with fixed padding, so the height follows the content.
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 34.dp, bottom = 20.dp, start = 24.dp, end = 25.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title depends only on isOverride, and SettingRoomRegulationScreen always passes
        // true, so there it shows TITLE2.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(
                id = if (isOverride) R.string.L_CHANGE_VIEWING_LIMIT_SETTING_DIALOG_TITLE2 else R.string.L_SELECT_VIEWING_LIMIT_DIALOG_TITLE,
            ),
            textAlign = TextAlign.Center,
            style = SRTheme.typography.title.copy(fontWeight = FontWeight.Bold),
        )
        // The screen passes isAllowed as selectedRegulation == ALLOWED, so an ALLOWED room shows
        // ITEM_2 and a RESTRICTED one shows ITEM_1.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(
                id = if (isAllowed) R.string.L_SELECT_VIEWING_LIMIT_DIALOG_ITEM_2 else R.string.L_SELECT_VIEWING_LIMIT_DIALOG_ITEM_1,
            ),
            textAlign = TextAlign.Center,
            style = SRTheme.typography.body,
        )
        // OK is the only control here that calls onDismiss.
        TextButton(onClick = onDismiss) {
            Text(text = stringResource(id = R.string.L_OK), style = SRTheme.typography.body)
        }
    }
}
