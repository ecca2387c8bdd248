/*
 * Both colors share one RGB value but differ in their leading alpha byte, 0x99 versus 0x4D.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object TranslucentGreyColors{
  
  //colors
  val primaryColor = Color(0x99808080)
  val secondaryColor = Color(0x4D808080)
}
