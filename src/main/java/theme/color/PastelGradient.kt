/*
 * Builds a four-stop linear brush at 114.94 degrees, treated as a CSS angle; its first stop starts
 * at 0.0199 and its last two sit close together at 0.99 and 1.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object PastelGradient{
  //lists
  private val stops = listOf(
    0.0199f to Color(0xFFAAFC58),
    0.5435f to Color(0xFF8DE0F9),
    0.99f to Color(0xFFD78DF3),
    1f to Color(0xFFFC77C7)
  )
  
  //brushes
  val brush =
    CssLinearGradient(stops, angle = 114.94f, useAsCssAngle = true)
}
