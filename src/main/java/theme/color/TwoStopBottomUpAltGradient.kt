/*
 * Builds one shared two-stop brush from stops at 0 and 1, copied from an array to a list.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object TwoStopBottomUpAltGradient {
    private val stops = arrayOf(
        0.0f to Color(0xCC6C3EF5),
        1.0f to Color(0xCCB47EFA)
    )

    val brush = CssLinearGradient(
        colorStops = stops.toList(),
        angle = 180f,
        useAsCssAngle = true
    )
}
