/*
 * Builds one CssLinearGradient brush from three color stops at 0, 0.5 and 1, angle 90 as a CSS
 * angle.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object RoseGoldGradient {
  //lists
  private val stops = listOf(
    0f to Color(0xFFCD8681),
    0.5f to Color(0xFFE6B694),
    1f to Color(0xFF8F5340)
  )
  
  //brushes
  val brush =
    CssLinearGradient(stops, angle = 90f, useAsCssAngle = true)
}
