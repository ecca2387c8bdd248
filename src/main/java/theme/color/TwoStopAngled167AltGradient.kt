/*
 * Builds one shared two-stop brush whose stops sit at 0.241 and 0.847 rather than spanning 0 to 1.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object TwoStopAngled167AltGradient {
    private val stops = listOf(
        0.241f to Color(0xFF4C8484),
        0.847f to Color(0xFF7FB2B2)
    )

    val brush = CssLinearGradient(
        colorStops = stops,
        angle = 167.39f,
        useAsCssAngle = true
    )
}
