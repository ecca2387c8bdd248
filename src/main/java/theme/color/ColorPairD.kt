/*
 * Pairs a fixed start color with an end color for shared use.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object ColorPairD {
    val startColor = Color(0xFF03060B)
    val endColor = Color(0xFF999999)
}
