/*
 * Exposes a primary and secondary Compose Color pair as fixed constants.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object WhiteNavyColors{
  
  //colors
  val primaryColor = Color(0xFFFFFFFF)
  val secondaryColor = Color(0xFF0F1E36)
}
