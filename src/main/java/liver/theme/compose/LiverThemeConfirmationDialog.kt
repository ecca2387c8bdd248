/*
 * Lays out a confirmation card inside DialogLayout: a bold title, a description, then a
 * right-aligned row of cancel and confirm buttons that call the given lambdas. The caller supplies
 * every string, and the dialog keeps no state of its own.
 */
package liver.theme.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import compose.components.DefaultTextButton
import compose.components.DialogLayout
import theme.AppTheme

/** Asks the liver to confirm a theme change: a title, a description and two buttons. */
@Composable
fun LiverThemeConfirmationDialog(
    title: String,
    description: String,
    confirmButtonTitle: String,
    cancelButtonTitle: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) = DialogLayout(modifier = Modifier.padding(horizontal = 20.dp)) {
    // This 20 dp padding is inside the card, on top of the 20 dp horizontal padding given to
    // DialogLayout.
    Column(modifier = Modifier.padding(20.dp)) {
        Text(text = title, style = AppTheme.typography.title.copy(color = AppTheme.colors.text.primary, fontWeight = FontWeight.Bold))
        Spacer(modifier = Modifier.height(12.dp))
        Text(text = description, style = AppTheme.typography.body.copy(color = AppTheme.colors.text.primary))
        Spacer(modifier = Modifier.height(20.dp))
        // Arrangement.End packs both buttons to the right. Cancel comes first, so confirm ends up
        // rightmost, 10 dp after it.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            DefaultTextButton(onClick = onCancel, text = cancelButtonTitle)
            Spacer(modifier = Modifier.width(10.dp))
            DefaultTextButton(onClick = onConfirm, text = confirmButtonTitle)
        }
    }
}
