/*
 * Holds a fixed primary and secondary Compose Color pair as constants.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object DarkSlateWhiteColors{
  //colors
  val primaryColor = Color(0xFF3F4B5E)
  val secondaryColor = Color(0xFFFFFFFF)
}
