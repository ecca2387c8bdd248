package app.theme2

import androidx.compose.ui.graphics.Color
import theme.color.PinkColor

/**
 * base500 defaults to PinkColor.color; this class has no shades or tints.
 */
class BaseColor(
    val base500: Color = PinkColor.color
)
