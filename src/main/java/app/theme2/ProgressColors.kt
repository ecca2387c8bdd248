package app.theme2

import androidx.compose.ui.graphics.Brush
import theme.color.RoseGoldGradient as GradientStopsB
import theme.color.GreenCyanGradient as GradientStopsC
import theme.color.OrangeYellowGradient as GradientStopsD
import theme.color.GreyGradient as GradientStopsE
import theme.color.BronzeGradient as GradientStopsSweepB

/**
 * bronze takes the sweepBrush of its stops; the other four slots take brush.
 */
class ProgressColors(
    val completed: Brush =  GradientStopsC.brush,
    val completed2: Brush = GradientStopsB.brush,
    val gold: Brush = GradientStopsD.brush,
    val silver: Brush = GradientStopsE.brush,
    val bronze: Brush = GradientStopsSweepB.sweepBrush
)
