/*
 * Builds a two-stop linear brush at 167.39 degrees whose stops sit at 0.241 and 0.847 rather than
 * 0 and 1.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object GreyGradient{
  
  //lists
  private val stops = listOf(
    0.241f to Color(0xFF666666),
    0.847f to Color(0xFFB5B5B5)
  )
  
  //brushes
  val brush =
    CssLinearGradient(stops, angle = 167.39f, useAsCssAngle = true)
}
