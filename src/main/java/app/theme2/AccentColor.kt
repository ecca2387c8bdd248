package app.theme2

import androidx.compose.ui.graphics.Color
import theme.color.RedColor as SingleColorE

/**
 * Holds a100 alone, from SingleColorE.color; there is no base500 slot.
 */
class AccentColor(
    val a100: Color = SingleColorE.color
)
