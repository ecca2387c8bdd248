/*
 * Groups a start and end color into one shared constant holder.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object ColorPairC2 {
    val startColor = Color(0xFF0C182B)
    val endColor = Color(0xFFCCCCCC)
}
