package app.theme2

import androidx.compose.ui.graphics.Color
import theme.color.YellowOrangeColors

/**
 * Both values come from YellowOrangeColors: base500 its primary, shade900 its secondary.
 */
class ColorPairDark(
    val base500: Color = YellowOrangeColors.primaryColor,
    val shade900: Color = YellowOrangeColors.secondaryColor,
)
