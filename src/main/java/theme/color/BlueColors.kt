/*
 * Exposes a fixed primary and secondary Compose Color pair as constants.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object BlueColors{
  //colors
  val primaryColor = Color(0xFF466CF4)
  val secondaryColor = Color(0xFF3C5DD3)
}
