/*
 * Provides two fixed Compose colors under the primary and secondary names.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object SilverWhiteColors{
  //colors
  val primaryColor = Color(0xFFCFD2D7)
  val secondaryColor = Color(0xFFFFFFFF)
}
