package app.theme2

import graphics.Brush
import theme.color.GradientStopsL
import theme.color.GradientStopsM

/**
 * Holds Brush gradients rather than Long colors, unlike the pair classes.
 */
class PrimarySecondaryColors(
    val primary: Brush = GradientStopsL.brush,
    val secondary: Brush = GradientStopsM.brush,
)
