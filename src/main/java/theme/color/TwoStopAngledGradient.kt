/*
 * Builds one shared two-stop brush with stops at 0.083 and 1, passed with a CSS-style angle.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object TwoStopAngledGradient {
    private val stops = listOf(
        0.083f to Color(0xFF01661B),
        1.0f to Color(0xFF78D697)
    )

    val brush = CssLinearGradient(
        colorStops = stops,
        angle = 167.39f,
        useAsCssAngle = true
    )
}
