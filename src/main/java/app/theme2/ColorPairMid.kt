package app.theme2

import androidx.compose.ui.graphics.Color
import theme.color.PurpleColors as ColorPairB

/**
 * Both values come from ColorPairB: base500 primary, shade600 secondary.
 */
class ColorPairMid(
    val base500: Color = ColorPairB.primaryColor,
    val shade600: Color = ColorPairB.secondaryColor,
)
