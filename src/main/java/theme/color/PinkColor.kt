/*
 * Holds one fixed Compose Color constant exposed under the name color.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object PinkColor{
  
  //colors
  val color = Color(0xFFFF5A91)
}
