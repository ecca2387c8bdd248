/*
 * Holds a fixed primary and secondary Compose Color pair as constants.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object WhiteCharcoalColors{
  //colors
  val primaryColor = Color(0xFFFFFFFF)
  val secondaryColor = Color(0xFF202020)
}
