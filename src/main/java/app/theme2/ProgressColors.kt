/*
 * Holds five Brush gradients for progress and medal tiers. Every default takes a gradient object's
 * brush, except bronze, which takes BronzeGradient.sweepBrush instead.
 */
package app.theme2

import androidx.compose.ui.graphics.Brush
import theme.color.RoseGoldGradient
import theme.color.GreenCyanGradient
import theme.color.OrangeYellowGradient
import theme.color.GreyGradient
import theme.color.BronzeGradient

class ProgressColors(
    val completed: Brush =  GreenCyanGradient.brush,
    val completed2: Brush = RoseGoldGradient.brush,
    val gold: Brush = OrangeYellowGradient.brush,
    val silver: Brush = GreyGradient.brush,
    val bronze: Brush = BronzeGradient.sweepBrush
)
