/*
 * Provides two fixed Compose colors under the primary and secondary names.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object OffWhiteBlackColors{
  //colors
  val primaryColor = Color(0xFFF2F2F2)
  val secondaryColor = Color(0xFF0B0B0B)
}
