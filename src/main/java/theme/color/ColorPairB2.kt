/*
 * Pairs a fixed start color with an end color as shared constants.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object ColorPairB2 {
    val startColor = Color(0xFF0E1B31)
    val endColor = Color(0xFFE6E6E6)
}
