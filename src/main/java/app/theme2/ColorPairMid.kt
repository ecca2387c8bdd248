package app.theme2

import androidx.compose.ui.graphics.Color
import theme.color.PurpleColors

/**
 * Both values come from PurpleColors: base500 primary, shade600 secondary.
 */
class ColorPairMid(
    val base500: Color = PurpleColors.primaryColor,
    val shade600: Color = PurpleColors.secondaryColor,
)
