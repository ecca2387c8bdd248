/*
 * Builds one shared three-stop brush once, with stops at 0, 0.5 and 1 and a fixed CSS-style angle;
 * the stop array is copied to a list first.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object ThreeStopAngledAltGradient {
    private val stops = arrayOf(
        0.0f to Color(0xB312C2E9),
        0.5f to Color(0xB3C471ED),
        1.0f to Color(0xB3F64F59)
    )

    val brush = CssLinearGradient(
        colorStops = stops.toList(),
        angle = 106.43f,
        useAsCssAngle = true
    )
}
