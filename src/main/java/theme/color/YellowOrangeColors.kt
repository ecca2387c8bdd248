/*
 * Holds a fixed primary and secondary Compose Color pair as constants.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object YellowOrangeColors {
  //colors
  val primaryColor = Color(0xFFFFE90A)
  val secondaryColor = Color(0xFFEDA146)
}
