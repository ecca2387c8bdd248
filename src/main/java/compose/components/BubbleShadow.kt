/*
 * Holds a shadow color, black at 30% alpha by default, and an 8 dp radius.
 */
package compose.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class BubbleShadow(
    val color: Color = Color.Black.copy(alpha = 0.3f),
    val radius: Dp = 8.dp
)
