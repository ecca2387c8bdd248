/*
 * Provides two fixed Compose colors under the primary and secondary names.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object WhiteBlackColors{
  //colors
  val primaryColor = Color(0xFFFFFFFF)
  val secondaryColor = Color(0xFF0B0B0B)
}
