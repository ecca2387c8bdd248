package app.theme2

import androidx.compose.ui.graphics.Color
import theme.color.PinkColor as SingleColorD

/**
 * base500 defaults to SingleColorD.color; this class has no shades or tints.
 */
class BaseColor(
    val base500: Color = SingleColorD.color
)
