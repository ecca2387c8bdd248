package app.theme2

import graphics.Brush
import theme.color.GradientStopsB
import theme.color.GradientStopsC
import theme.color.GradientStopsD
import theme.color.GradientStopsE
import theme.color.GradientStopsSweepB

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
