/*
 * Builds one shared two-stop brush from stops at 0 and 1, using a CSS-style angle.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object TwoStopTopDownAltGradient {
    private val stops = listOf(
        0.0f to Color(0xFF00F5A0),
        1.0f to Color(0xFF00D9F5)
    )

    val brush = CssLinearGradient(
        colorStops = stops,
        angle = 90f,
        useAsCssAngle = true
    )
}
