package app.theme2

import androidx.compose.ui.graphics.Color
import theme.color.BlueColors as ColorPairC

/**
 * Both values come from ColorPairC: base500 primary, shade600 secondary.
 */
class ColorPairLight(
    val base500: Color = ColorPairC.primaryColor,
    val shade600: Color = ColorPairC.secondaryColor,
)
