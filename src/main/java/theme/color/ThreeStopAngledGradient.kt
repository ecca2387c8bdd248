/*
 * Builds one shared three-stop brush once, with stops at 0, 0.5 and 1 and a CSS-style angle; stops
 * go from array to list.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object ThreeStopAngledGradient {
    private val stops = arrayOf(
        0.0f to Color(0xFF5BD5F0),
        0.5f to Color(0xFFD49BF1),
        1.0f to Color(0xFFF8848C)
    )

    val brush = CssLinearGradient(
        colorStops = stops.toList(),
        angle = 135f,
        useAsCssAngle = true
    )
}
