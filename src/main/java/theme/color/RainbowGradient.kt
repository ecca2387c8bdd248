/*
 * Builds a six-stop linear brush at 90 degrees as a CSS angle, with offsets spread unevenly
 * between 0 and 1 rather than at equal steps.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object RainbowGradient {
  //lists
  private val stops = listOf(
    0f to Color(0xFFFFA647),
    .219f to Color(0xFFFFE83F),
    .417f to Color(0xFF9FFF5B),
    .604f to Color(0xFF8BE2F9),
    .807f to Color(0xFFCD93FF),
    1f to Color(0xFFFF75C3)
  )
  
  //brushes
  val brush =
    CssLinearGradient(stops, angle = 90f, useAsCssAngle = true)
}
