/*
 * Builds one shared three-stop brush once from a fixed stop list at 0, 0.5 and 1, using a
 * CSS-style angle.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object ThreeStopVerticalGradient {
    private val stops = listOf(
        0.0f to Color(0xFF0052D4),
        0.5f to Color(0xFF4364F7),
        1.0f to Color(0xFF6FB1FC)
    )

    val brush = CssLinearGradient(
        colorStops = stops,
        angle = 90f,
        useAsCssAngle = true
    )
}
