/*
 * Both colors carry a leading 0x33 alpha byte in Compose's ARGB packing, so they draw partly
 * transparent.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object TranslucentNavyWhiteColors {
  val primaryColor = Color(0x330F1E36)
  val secondaryColor = Color(0x33FFFFFF)
}
