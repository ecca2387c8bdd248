/*
 * Builds one shared two-stop brush from stops at 0 and 1, with the array copied into a list.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object TwoStopBottomUpGradient {
    private val stops = arrayOf(
        0.0f to Color(0xCC3096F6),
        1.0f to Color(0xCC70DCFE)
    )

    val brush = CssLinearGradient(
        colorStops = stops.toList(),
        angle = 180f,
        useAsCssAngle = true
    )
}
