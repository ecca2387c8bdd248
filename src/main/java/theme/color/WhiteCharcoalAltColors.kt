/*
 * Exposes a primary and secondary Compose Color pair as fixed constants.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object WhiteCharcoalAltColors{
  //colors
  val primaryColor = Color(0xFFFFFFFF)
  val secondaryColor = Color(0xFF202020)
}
