/*
 * Exposes a primary and secondary Compose Color pair as fixed constants.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object OffWhiteCharcoalColors{
  //colors
  val primaryColor = Color(0xFFF2F2F2)
  val secondaryColor = Color(0xFF202020)
}
