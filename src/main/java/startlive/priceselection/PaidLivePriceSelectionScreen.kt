/*
 * Lists a room's paid-live prices as full-width text buttons under a bold title, ending with a
 * cancel button. Choosing a price passes that LivePrice to onConfirm, and cancel calls onDismiss.
 * The screen itself holds no state.
 */
package startlive.priceselection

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
import jp.obtarel.showroom.data.source.remote.net.value.LivePrice

/** The price of a paid live: each price of the room is a choice, with a way back. */
@Composable
fun PaidLivePriceSelectionScreen(
    prices: List<LivePrice>,
    onConfirm: (LivePrice) -> Unit,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = stringResource(R.string.L_PAID_LIVE), style = SRTheme.typography.title.copy(fontWeight = FontWeight.Bold))
        // Buttons follow the list's order. An empty list leaves only the title and the cancel
        // button.
        prices.forEach { price ->
            TextButton(onClick = { onConfirm(price) }, modifier = Modifier.fillMaxWidth()) {
                Text(text = price.label, style = SRTheme.typography.body)
            }
        }
        // Cancel is always shown, so the screen can be left even when there are no prices.
        TextButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(R.string.L_CANCEL), style = SRTheme.typography.body)
        }
    }
}
