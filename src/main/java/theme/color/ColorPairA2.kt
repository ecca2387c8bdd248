/*
 * Pairs a fixed start color with an end color for shared use.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object ColorPairA2 {
    val startColor = Color(0xFF0F1E36)
    val endColor = Color(0xFFFFFFFF)
}
