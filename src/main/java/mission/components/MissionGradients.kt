/*
 * Defines two shared translucent linear gradients at a 270 angle, each fading from a higher alpha
 * at stop 0 to 0.4 at stop 1.
 */
package mission.components

import ui.gradient.CssLinearGradient
import androidx.compose.ui.graphics.Color

val startGradient = CssLinearGradient(
    angle = 270f,
    colorStops = listOf(
        0.0f to Color(0xFF501AEF).copy(alpha = 0.7f),
        1.0f to Color(0xFF781AEF).copy(alpha = 0.4f),
    )
)

/**
 * Starts more opaque (0.8) than startGradient (0.7).
 */
val endGradient = CssLinearGradient(
    angle = 270f,
    colorStops = listOf(
        0.0f to Color(0xFF2790F0).copy(alpha = 0.8f),
        1.0f to Color(0xFF27C0F0).copy(alpha = 0.4f),
    )
)
