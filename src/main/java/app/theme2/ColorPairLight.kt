package app.theme2

import androidx.compose.ui.graphics.Color
import theme.color.BlueColors

/**
 * Both values come from BlueColors: base500 primary, shade600 secondary.
 */
class ColorPairLight(
    val base500: Color = BlueColors.primaryColor,
    val shade600: Color = BlueColors.secondaryColor,
)
