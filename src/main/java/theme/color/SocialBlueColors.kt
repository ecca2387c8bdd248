/*
 * Holds a fixed primary and secondary Compose Color pair as constants.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object SocialBlueColors{
  //colors
  val primaryColor = Color(0xFF3B5998)
  val secondaryColor = Color(0xFF1DA1F2)
}
