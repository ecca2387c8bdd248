/*
 * Offers one list of three offset-color stops as both a CSS-angle linear brush and a Compose sweep
 * brush.
 */
package theme.color

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import ui.gradient.CssLinearGradient

object BronzeGradient{
  
  //lists
  private val stops = listOf(
    0.241f to Color(0xFF7C442C),
    0.847f to Color(0xFFBC8269),
    1f to Color(0xFFD39E89)
  )
  
  //brushes
  val brush =
    CssLinearGradient(stops, angle = 167.39f, useAsCssAngle = true)

  /**
   * Spreads the stop list into sweepGradient's vararg, so both brushes share identical offsets.
   */
  val sweepBrush = Brush.sweepGradient(*stops.toTypedArray())
}
