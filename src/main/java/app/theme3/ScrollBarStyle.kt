/*
 * Scroll bar colours: main defaults to primary, bg to secondary grey.
 */
package app.theme3

import androidx.compose.ui.graphics.Color
import theme.color.TranslucentGreyColors as ScrollBarColors

class ScrollBarStyle (
    val main: Color = ScrollBarColors.primaryColor,
    val bg: Color = ScrollBarColors.secondaryColor
)
