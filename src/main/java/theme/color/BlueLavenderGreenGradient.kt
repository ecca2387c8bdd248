/*
 * Builds one CssLinearGradient brush from three color stops at 0, 0.5 and 1, angle 90 with
 * useAsCssAngle set.
 */
package theme.color

import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object BlueLavenderGreenGradient{
  //lists
  private val stops = listOf(
    0f to Color(0xFF538CFF),
    0.5f to Color(0xFFCF83FD),
    1f to Color(0xFF23DA82)
  )
  
  //brushes
  val brush =
    CssLinearGradient(stops, angle = 90f, useAsCssAngle = true)
}
