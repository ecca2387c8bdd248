/*
 * Shows a modal caution before a bulk gift: a bold message naming the gift and count, a
 * do-not-show-again check box, and cancel and OK buttons side by side. The check box state lives
 * only in this composable and is seeded once from isCautionConfirmDialogShow. The callback for it
 * gets no checked value. A back press or a tap outside goes to onDismissRequest, which falls back
 * to onCancelClick when the caller does not pass one.
 */
package app.room.gift

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.room.gift.BulkGiftCautionDialogSingletons.CautionCancelButtonContent
import jp.obtarel.showroom.R

/**
 * Asks before a bulk gift of requiredGiftCount is sent. The check box asks not to be shown the
 * caution again; each tap is handed to onDoNotShowAgainClick.
 */
@Composable
fun BulkGiftCautionDialog(
    requiredGiftCount: Int,
    giftName: String?,
    isFreeGift: Boolean = false,
    onDoNotShowAgainClick: () -> Unit = {},
    onConfirmClick: () -> Unit,
    onCancelClick: () -> Unit,
    onDismissRequest: () -> Unit = onCancelClick,
    isCautionConfirmDialogShow: Boolean = false,
) {
    // remember has no key, so a later change to isCautionConfirmDialogShow does not reset the box;
    // it keeps what the user last set while the dialog stays in composition.
    var doNotShowAgain by remember { mutableStateOf(isCautionConfirmDialogShow) }
    // Dialog sends back presses and taps outside the card to onDismissRequest; the dialog stays on
    // screen until the caller stops composing it.
    Dialog(onDismissRequest = onDismissRequest) {
        Column(
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The free variant uses its own message; both get the gift name (empty text when
            // giftName is null) and requiredGiftCount as format arguments, in that order.
            Text(
                text = stringResource(
                    if (isFreeGift) R.string.L_BULK_GIFT_CAUTION_FREE else R.string.L_BULK_GIFT_CAUTION,
                    giftName.orEmpty(),
                    requiredGiftCount
                ),
                color = Color.Black,
                fontWeight = FontWeight.Bold,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The local state changes first so the box redraws at once, then the caller is
                // told.
                Checkbox(checked = doNotShowAgain, onCheckedChange = {
                    doNotShowAgain = it
                    onDoNotShowAgainClick()
                })
                Text(text = stringResource(R.string.L_DO_NOT_SHOW_AGAIN), color = Color.Black)
            }
            // weight(1f) on both buttons gives cancel and OK equal halves of the row, 8dp apart.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Neither button closes the dialog itself; the caller has to stop showing it from
                // onCancelClick or onConfirmClick.
                Button(onClick = onCancelClick, modifier = Modifier.weight(1f)) { CautionCancelButtonContent() }
                Button(onClick = onConfirmClick, modifier = Modifier.weight(1f)) {
                    Text(text = stringResource(R.string.L_OK), color = Color.White, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
