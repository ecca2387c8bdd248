/*
 * Holds a fixed primary and secondary Compose Color pair as constants.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object LightGreyDarkGreyColors{
  
  //colors
  val primaryColor = Color(0xFFE7E9EB)
  val secondaryColor = Color(0xFF4D4D4D)
}
