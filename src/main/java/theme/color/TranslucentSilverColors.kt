package theme.color

import androidx.compose.ui.graphics.Color

/**
 * Both colors hold the same value, with a leading 0x33 alpha byte.
 */
object TranslucentSilverColors{
  //colors
  val primaryColor = Color(0x33B9B9B9)
  val secondaryColor = Color(0x33B9B9B9)
}
