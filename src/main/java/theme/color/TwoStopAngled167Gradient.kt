/*
 * Builds one shared two-stop brush whose stops sit at 0.241 and 0.847 rather than the full range.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object TwoStopAngled167Gradient {
    private val stops = listOf(
        0.241f to Color(0xFF9B882A),
        0.847f to Color(0xFFDBBC26)
    )

    val brush = CssLinearGradient(
        colorStops = stops,
        angle = 167.39f,
        useAsCssAngle = true
    )
}
