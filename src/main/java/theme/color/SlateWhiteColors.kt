/*
 * Exposes a primary and secondary Compose Color pair as fixed constants.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object SlateWhiteColors{
  //colors
  val primaryColor = Color(0xFF878F9B)
  val secondaryColor = Color(0xFFFFFFFF)
}
