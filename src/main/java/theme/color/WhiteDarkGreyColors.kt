/*
 * Provides two fixed Compose colors under the primary and secondary names.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object WhiteDarkGreyColors{
  
  
  //colors
  val primaryColor = Color(0xFFFFFFFF)
  val secondaryColor = Color(0xFF4D4D4D)
}
