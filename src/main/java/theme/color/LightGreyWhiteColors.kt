/*
 * Provides two fixed Compose colors under the primary and secondary names.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object LightGreyWhiteColors{
  //colors
  val primaryColor = Color(0xFFE7E9EB)
  val secondaryColor = Color(0xFFFFFFFF)
}
