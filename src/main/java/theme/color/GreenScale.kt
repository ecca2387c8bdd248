/*
 * Defines eight numbered green800 to green100 steps plus a separate slate constant, all fixed
 * Compose colors.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object GreenScale{
  
  //colors
  val slate = Color(0xFF253238)
  val green800 = Color(0xFF006246)
  val green700 = Color(0xFF008962)
  val green600 = Color(0xFF00B07E)
  val green500 = Color(0xFF00C48C)
  val green400 = Color(0xFF33D0A3)
  val green300 = Color(0xFF4DD6AF)
  val green200 = Color(0xFF80E2C6)
  val green100 = Color(0xFFB3EDDD)
}
