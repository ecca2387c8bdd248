package app.theme2

import androidx.compose.ui.graphics.Color
import theme.color.YellowOrangeColors as ColorPairA

/**
 * Both values come from ColorPairA: base500 its primary, shade900 its secondary.
 */
class ColorPairDark(
    val base500: Color = ColorPairA.primaryColor,
    val shade900: Color = ColorPairA.secondaryColor,
)
