package app.theme2

import androidx.compose.ui.graphics.Brush
import theme.color.PinkTealGradient
import theme.color.BlueLavenderGreenGradient

/**
 * Holds Brush gradients rather than plain colors, unlike the pair classes.
 */
class PrimarySecondaryColors(
    val primary: Brush = PinkTealGradient.brush,
    val secondary: Brush = BlueLavenderGreenGradient.brush,
)
