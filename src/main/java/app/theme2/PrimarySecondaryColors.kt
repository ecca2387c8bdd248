package app.theme2

import androidx.compose.ui.graphics.Brush
import theme.color.PinkTealGradient as GradientStopsL
import theme.color.BlueLavenderGreenGradient as GradientStopsM

/**
 * Holds Brush gradients rather than plain colors, unlike the pair classes.
 */
class PrimarySecondaryColors(
    val primary: Brush = GradientStopsL.brush,
    val secondary: Brush = GradientStopsM.brush,
)
