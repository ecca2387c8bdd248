/*
 * Exposes a primary and secondary Compose Color pair as fixed constants.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object NavyCharcoalColors{
  
  
  //colors
  val primaryColor = Color(0xFF0F1E36)
  val secondaryColor = Color(0xFF202020)
}
