/*
 * The dialog keeps its choice in local remembered state; the caller's value changes only through
 * onConfirm, so closing or dismissing discards any taps.
 */
package app.battle.invite

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.AlertDialog
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import jp.obtarel.showroom.R

/**
 * The battle time picker: whole minutes from one to ten, starting at the current time (seconds).
 * Update hands the picked time back in seconds; close leaves it as it was.
 */
@Composable
fun TimeSelectionDialog(
    battleTime: Int,
    onDismiss: () -> Unit,
    onConfirm: (Int) -> Unit,
) {
    // Seconds are floored to whole minutes: 150 gives 2, and 30 gives 0, which leaves no row
    // selected until one is tapped. It is remembered without a key, so a later battleTime does not
    // reset it.
    var minutes by remember { mutableIntStateOf(battleTime / 60) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(minutes * 60) }, content = TimeSelectionDialogComposables.updateButtonLambda)
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = TimeSelectionDialogComposables.closeButtonLambda)
        },
        text = {
            Column {
                // The options cover 1 to 10 minutes; confirming option 3 hands back 180.
                for (option in 1..10) {
                    // The whole row is clickable, so tapping the label selects the option just as
                    // the radio button does.
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { minutes = option },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = minutes == option, onClick = { minutes = option })
                        // The minute count fills the string's format argument.
                        Text(stringResource(R.string.L_BATTLE_TIME_MINUTE, option))
                    }
                }
            }
        },
    )
}
