/*
 * Holds one fixed accent color as a shared Compose Color constant.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object AccentColor {
    val color = Color(0xFF466CF4)
}
