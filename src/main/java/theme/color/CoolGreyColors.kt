/*
 * Exposes primary and secondary colors, and both hold the same value.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object CoolGreyColors{
  //colors
  val primaryColor = Color(0xFFE1E4EB)
  val secondaryColor = Color(0xFFE1E4EB)
}
