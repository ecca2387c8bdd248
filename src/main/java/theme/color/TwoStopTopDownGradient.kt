/*
 * Builds one shared two-stop brush from a fixed stop list at 0 and 1 with a CSS-style angle.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object TwoStopTopDownGradient {
    private val stops = listOf(
        0.0f to Color(0xFFFF512F),
        1.0f to Color(0xFFF09819)
    )

    val brush = CssLinearGradient(
        colorStops = stops,
        angle = 90f,
        useAsCssAngle = true
    )
}
