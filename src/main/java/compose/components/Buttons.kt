/*
 * Provides the app's shared composable buttons as thin wrappers that fix shape, colors and text
 * styling while passing clicks straight to the caller's lambdas. The dialog buttons use Material 3
 * with AppTheme accent colors and square corners, and DialogButtonRow lays a cancel and a confirm
 * button side by side. The remaining buttons wrap Material 2 components styled from SRThemeOld and
 * default to heavily rounded corners. Callers override the look through the default parameters
 * rather than by styling the content.
 */
package compose.components

import theme.AppTheme
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.ButtonDefaults as ButtonDefaultsM3
import androidx.compose.material3.OutlinedButton as OutlinedButtonM3
import androidx.compose.material3.Text as TextM3
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import app.theme.SRThemeOld
import jp.obtarel.showroom.R

/**
 * Material 2 text button with no border or fill, whose label defaults to the bold primary-colored
 * button style from SRThemeOld. The text defaults to empty, so callers are expected to pass a
 * label.
 */
@Composable
fun DefaultTextButton(onClick: () -> Unit, modifier: Modifier = Modifier, text: String = "",
                      textStyle: TextStyle = SRThemeOld.typography.buttonPrimary.copy(fontWeight = FontWeight.Bold, color = SRThemeOld.colors.getPrimary()),
) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(text = text, style = textStyle)
    }
}

@Composable
fun DialogButtonRow(onCancel: () -> Unit, onConfirm: () -> Unit, modifier: Modifier = Modifier) {
    // Both buttons take weight 1f, so they split whatever width remains after the 6dp spacer
    // equally. Modifier.weight is only available inside a Row scope, which is why the row builds
    // their modifiers rather than taking them from the caller.
    Row(modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        DialogCancelButton(onClick = onCancel, modifier = Modifier.weight(1f))
        Spacer(modifier = Modifier.width(6.dp))
        DialogOkButton(onClick = onConfirm, modifier = Modifier.weight(1f))
    }
}

/**
 * The zero corner radius gives a square outline. The border, text and content color all use the
 * accent primary color, and the label is always the localized cancel string.
 */
@Composable
fun DialogCancelButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    OutlinedButtonM3(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(0.dp),
        border = BorderStroke(width = 1.dp, color = AppTheme.colors.accent.primary),
        colors = ButtonDefaultsM3.outlinedButtonColors(
            contentColor = AppTheme.colors.accent.primary,
        )
    ) {
        TextM3(
            text = stringResource(id = R.string.L_Cancel),
            style = AppTheme.typography.button.copy(color = AppTheme.colors.accent.primary)
        )
    }
}

/**
 * The OK button looks filled because the accent color is used as the container color and the
 * border is removed. When enabled is false the container turns light gray. The label is a string
 * resource id, defaulting to the OK string. onClick is the last parameter so it can be passed as a
 * trailing lambda.
 */
@Composable
fun DialogOkButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    @StringRes text: Int = R.string.L_OK,
    onClick: () -> Unit,
) {
    OutlinedButtonM3(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(0.dp),
        colors = ButtonDefaultsM3.outlinedButtonColors(
            containerColor = AppTheme.colors.accent.primary,
            contentColor = Color.White,
            disabledContainerColor = Color.LightGray,
        ),
        border = null,
        enabled = enabled
        ) {
        TextM3(text = stringResource(text),
            style = AppTheme.typography.button.copy(color = Color.White, fontWeight = FontWeight.Bold)
        )
    }
}

/**
 * The default elevation is zero in the default, pressed and disabled states, so the button stays
 * flat. Passing null for elevation is also accepted. The 100dp corner radius rounds the ends fully
 * for ordinary button heights.
 */
@Composable
fun RoundedCornerButton(
    onClick: () -> Unit, modifier: Modifier = Modifier,
    text: String = "",
    textStyle: TextStyle = SRThemeOld.typography.body1,
    enabled: Boolean = true,
    elevation: ButtonElevation? = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp, disabledElevation = 0.dp),
    colors: ButtonColors = SRThemeOld.buttonColors,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    cornerRadius: Dp = 100.dp
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(cornerRadius),
        colors = colors,
        elevation = elevation,
        enabled = enabled,
        contentPadding = contentPadding)
    {
        Text(
            text = text,
            modifier = Modifier,
            style = textStyle)
    }
}

/**
 * This matches RoundedCornerButton except that the label is drawn by AutoSizeText and the text
 * alignment is passed through, defaulting to centered.
 */
@Composable
fun RoundedCornerButtonAutoSizing(
    onClick: () -> Unit, modifier: Modifier = Modifier,
    text: String = "",
    textAlign: TextAlign = TextAlign.Center,
    textStyle: TextStyle = SRThemeOld.typography.body1,
    enabled: Boolean = true,
    elevation: ButtonElevation? = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp, disabledElevation = 0.dp),
    colors: ButtonColors = SRThemeOld.buttonColors,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    cornerRadius: Dp = 100.dp,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(cornerRadius),
        colors = colors,
        elevation = elevation,
        enabled = enabled,
        contentPadding = contentPadding)
    {
        AutoSizeText(text = text, textAlign = textAlign, style = textStyle)
    }
}

/**
 * Material 2 outlined variant whose default border is a 1dp stroke in the secondary text color,
 * with the label in the primary color. The colors parameter takes Material 2 outlined defaults,
 * not SRThemeOld button colors.
 */
@Composable
fun RoundedCornerOutlinedButton(
    onClick: () -> Unit, modifier: Modifier = Modifier,
    text: String = "",
    textStyle: TextStyle = SRThemeOld.typography.buttonPrimary.copy(color = SRThemeOld.colors.getPrimary()),
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.outlinedButtonColors(),
    border: BorderStroke = BorderStroke(1.dp, SRThemeOld.colors.getTextSecondary()),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    cornerRadius: Dp = 100.dp,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(cornerRadius),
        colors = colors,
        border = border,
        enabled = enabled,
        contentPadding = contentPadding)
    {
        Text(
            text = text,
            modifier = Modifier,
            style = textStyle)
    }
}
