/*
 * Holds a fixed primary and secondary Compose Color pair as constants.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object NavyWhiteColors{
  
  
  //colors
  val primaryColor = Color(0xFF0F1E36)
  val secondaryColor = Color(0xFFFFFFFF)
}
