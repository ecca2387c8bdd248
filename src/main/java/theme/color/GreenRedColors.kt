/*
 * Exposes a primary and secondary Compose Color pair as fixed constants.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object GreenRedColors{
  //colors
  val primaryColor = Color(0xFF00C48C)
  val secondaryColor = Color(0xFFF31533)
}
