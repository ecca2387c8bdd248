/*
 * Draws one outlined support button with a 6dp rounded outline, a themed border and background,
 * and 16dp by 8dp padding. Its text comes from a shared composable lambda in
 * BravaDorManagementButtonSingletons rather than from an inline content block.
 */
package app.bravador.ranking

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * Outlined button whose label comes from BravaDorManagementButtonSingletons.supportButtonLabel.
 * onClick defaults to a no-op.
 */
@Composable
internal fun supportButton(
    onClick: () -> Unit = {}
) {
    // The border and background both come from the theme's outline normal palette, so the stroke
    // and fill change together when the theme changes.
    OutlinedButton(
        onClick = onClick,
        shape = RoundedCornerShape(6.dp),
        border = BorderStroke(1.dp, AppTheme.colors.button.outline.normal.border),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = AppTheme.colors.button.outline.normal.background
        ),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        content = BravaDorManagementButtonSingletons.supportButtonLabel,
    )
}
