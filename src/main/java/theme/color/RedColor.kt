/*
 * Holds one fixed Compose Color constant exposed under the name color.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object RedColor{
  
  //colors
  val color = Color(0xFFFF0101)
}
