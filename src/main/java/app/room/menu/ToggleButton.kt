/*
 * Builds a small outlined button that shows an icon followed by caller-supplied content. The
 * maximize and minimize variants fix only the drawable and the label lambda, and forward the
 * modifier, enabled flag and click handler to toggleButton. The enabled flag controls both whether
 * the button can be clicked and a dimmed alpha. Colors come from AppTheme.
 */
package app.room.menu

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import jp.obtarel.showroom.R

/**
 * Passes its enabled flag and click handler through unchanged, and uses fullScreenLabelLambda from
 * ToggleButtonSingletons as the label.
 */
@Composable
internal fun maximizeButton(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    toggleButton(
        modifier = modifier,
        iconRes = R.drawable.ic_maximize,
        isEnabled = isEnabled,
        onClick = onClick,
        content = ToggleButtonSingletons.fullScreenLabelLambda,
    )
}

/**
 * Same as maximizeButton, but uses the minimize drawable and fullScreenCloseLabelLambda as the
 * label.
 */
@Composable
internal fun minimizeButton(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    toggleButton(
        modifier = modifier,
        iconRes = R.drawable.ic_minimize,
        isEnabled = isEnabled,
        onClick = onClick,
        content = ToggleButtonSingletons.fullScreenCloseLabelLambda,
    )
}

/**
 * iconRes and content have no defaults yet come after defaulted parameters, so callers must pass
 * them by name, as both wrappers do. When isEnabled is false, onClick does not fire and the alpha
 * layer dims the whole button, including the border and background.
 */
@Composable
internal fun toggleButton(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    @DrawableRes iconRes: Int,
    content: @Composable () -> Unit,
    onClick: () -> Unit = {},
) {
    // Only backgroundColor is overridden here, so the content colors stay at the ButtonDefaults
    // values, while the icon sets its own tint. The caller's modifier comes before the 34dp height
    // cap in the chain.
    OutlinedButton(
        modifier = modifier
            .heightIn(max = 34.dp)
            .graphicsLayer(
                // Disabled buttons are drawn dimmed
                alpha = if (isEnabled) 1f else ContentAlpha.disabled
            ),
        shape = RoundedCornerShape(6.dp),
        border = BorderStroke(
            1.dp,
            AppTheme.colors.button.toggle.outlined.border
        ),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = AppTheme.colors.button.toggle.outlined.background,
        ),
        enabled = isEnabled,
        contentPadding = PaddingValues(
            horizontal = 6.dp,
            vertical = 5.dp
        ),
        onClick = onClick,
    ) {
        // The icon and the content sit 4dp apart and are centered vertically, so a label taller or
        // shorter than the icon stays aligned with it.
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = "",
                tint = AppTheme.colors.icon.primary,
            )
            content()
        }
    }
}
