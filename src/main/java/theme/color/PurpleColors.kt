/*
 * Holds a fixed primary and secondary Compose Color pair as constants.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object PurpleColors{
  //colors
  val primaryColor = Color(0xFF6E43EE)
  val secondaryColor = Color(0xFF501AEF)
}
