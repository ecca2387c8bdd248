/*
 * Draws the body of a notice that a room cannot be used: a centered bold title, a centered
 * description and a full-width accent-colored button, stacked top to bottom with fixed gaps. The
 * button only calls onDismiss, so hiding the dialog is up to the caller, and the default onDismiss
 * does nothing.
 */
package room.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import jp.obtarel.showroom.R

@Composable
fun UnavailableRoomDialog(onDismiss: () -> Unit = {}) {
    val colors = AppTheme.colors
    // Text color depends on whether the theme is dark
    val textColor = if (colors.isDark) Color.White else Color.Black
    // Start alignment is the column default, but both texts override it with CenterHorizontally,
    // so among the visible children only the full-width button follows it.
    Column(
        modifier = Modifier
            .padding(start = 45.dp, top = 37.dp, bottom = 39.dp, end = 44.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.L_UNAVAILABLE_ROOM_DIALOG_TITLE),
            style = AppTheme.typography.title.copy(color = textColor, fontWeight = FontWeight.Bold),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(7.dp))
        Text(
            text = stringResource(R.string.L_UNAVAILABLE_ROOM_DIALOG_DESCRIPTION),
            style = AppTheme.typography.body.copy(color = textColor),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(18.dp))
        // The background is applied after fillMaxWidth, so the accent color spans the whole row
        // width; the label comes from UnavailableRoomDialogComposables.
        TextButton(
            onClick = { onDismiss() },
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.accent.color),
            content = UnavailableRoomDialogComposables.getLeaveButtonLambda()
        )
    }
}
