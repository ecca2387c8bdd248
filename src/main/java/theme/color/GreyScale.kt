/*
 * Defines white, black and six numbered grey constants, with no grey200 step.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object GreyScale{
  
  //colors
  val white = Color(0xFFFFFFFF)
  val black = Color(0xFF000000)
  val grey50 = Color(0xFF4D4D4D)
  val grey100 = Color(0xFF666666)
  val grey300 = Color(0xFF808080)
  val grey400 = Color(0xFF999999)
  val grey500 = Color(0xFFB3B3B3)
  val grey600 = Color(0xFFCCCCCC)
  
  /**
   * Nests a separate primary and secondary pair reached as GreyScale.Contrast.
   */
  object Contrast{
    //colors
    val primaryColor = Color(0xFFFFFFFF)
    val secondaryColor = Color(0xFF0F1E36)
  }
}
