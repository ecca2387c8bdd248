/*
 * Provides two fixed Compose colors under the primary and secondary names.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object GreenColors{
  //colors
  val primaryColor = Color(0xFF00FF77)
  val secondaryColor = Color(0xFF40A561)
}
