/*
 * Floating button background plus border brush, which defaults to the translucent surface brush.
 */
package app.theme3

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Brush
import theme.color.TranslucentSurfaceColors as FloatingButtonColors

class FloatingButtonStyle (
    val background: Color,
    val border: Brush = FloatingButtonColors.brush
)
