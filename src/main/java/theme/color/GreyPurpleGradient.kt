/*
 * Builds a two-stop linear brush with offsets 0 and 1, angle 90, as a CSS angle.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object GreyPurpleGradient {
  //lists
  private val stops = listOf(
    0f to Color(0xFFB4B2BC),
    1f to Color(0xFF7B76A9)
  )
  
  //brushes
  val brush = CssLinearGradient(stops, angle = 90f, useAsCssAngle = true)
}
