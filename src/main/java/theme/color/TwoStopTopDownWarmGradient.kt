/*
 * Builds one shared two-stop brush from stops at 0 and 1, passed to the gradient with a CSS-style
 * angle.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object TwoStopTopDownWarmGradient {
    private val stops = listOf(
        0.0f to Color(0xFFFF5A91),
        1.0f to Color(0xFFF5991A)
    )


    val brush = CssLinearGradient(
        colorStops = stops,
        angle = 90f,
        useAsCssAngle = true
    )
}
