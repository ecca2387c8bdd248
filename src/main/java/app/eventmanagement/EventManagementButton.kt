/*
 * Draws the outlined event-management button with a themed 1dp border, 6dp rounded corners and
 * 16/8dp padding. Its label comes from EventManagementButtonLambdas.
 */
package app.eventmanagement

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.theme.SRTheme

/**
 * onClick defaults to a no-op, so the preview can call it with no arguments.
 */
@Composable
fun EventManagementButton(onClick: () -> Unit = {}) {
    // The border and background read the theme's outlined-button colors, so both follow the active
    // theme.
    var border = BorderStroke(1.dp, SRTheme.colors.components.button.outlined.border)
    var shape = RoundedCornerShape(6.dp)
    var contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
    OutlinedButton(
        onClick = onClick,
        shape = shape,
        contentPadding = contentPadding,
        border = border,
        colors = ButtonDefaults.buttonColors(backgroundColor = SRTheme.colors.components.button.outlined.background),
        content = EventManagementButtonLambdas.eventButtonLambda
    )
}
