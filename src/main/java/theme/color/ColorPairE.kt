/*
 * Groups a start and end color into one shared constant holder.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object ColorPairE {
    val startColor = Color(0xFF010305)
    val endColor = Color(0xFF808080)
}
