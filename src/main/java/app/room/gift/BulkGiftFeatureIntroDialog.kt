/*
 * Shows a modal note about bulk gifting with one full-width button, whose content comes from
 * IntroCloseButtonContent.
 */
package app.room.gift

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.room.gift.BulkGiftIntroDialogSingletons.IntroCloseButtonContent
import jp.obtarel.showroom.R

/**
 * Tells the user once that a gift can be sent in bulk. Closing it or tapping outside confirms it.
 */
@Composable
fun BulkGiftFeatureIntroDialog(
    onConfirmClick: () -> Unit,
) {
    // A back press goes to onConfirmClick as well, so every way out counts as seen; the dialog
    // stays up until the caller stops composing it.
    Dialog(onDismissRequest = onConfirmClick) {
        Column(
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(text = stringResource(R.string.L_BULK_GIFT_INTRO), color = Color.Black)
            // fillMaxWidth makes the single button span the card inside its 16dp padding.
            Button(onClick = onConfirmClick, modifier = Modifier.fillMaxWidth()) { IntroCloseButtonContent() }
        }
    }
}
