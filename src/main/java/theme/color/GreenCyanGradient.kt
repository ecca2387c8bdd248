/*
 * Builds a two-stop linear brush from offsets 0 and 1 at angle 90 with useAsCssAngle set.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object GreenCyanGradient {
  //lists
  private val stops = listOf(
    0f to Color(0xFF00F5A0),
    1f to Color(0xFF00D9F5)
  )
  
  //brushes
  val brush =
    CssLinearGradient(stops, angle = 90f, useAsCssAngle = true)
}
