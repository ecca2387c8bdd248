package app.theme2

import androidx.compose.ui.graphics.Color
import theme.color.RedColor

/**
 * Holds a100 alone, from RedColor.color; there is no base500 slot.
 */
class AccentColor(
    val a100: Color = RedColor.color
)
