/*
 * Gathers the rank and time-of-day gradient brushes into one theme. It nests default BadgeColors
 * and ProgressColors, so callers reach badge and progress brushes through a single object.
 */
package app.theme2

import androidx.compose.ui.graphics.Brush
import theme.color.GreyPurpleGradient
import theme.color.RainbowGradient
import theme.color.ThreeStopAngledAltGradient
import theme.color.ThreeStopAngledGradient
import theme.color.TwoStopAngled167AltGradient
import theme.color.TwoStopAngled167Gradient
import theme.color.TwoStopAngledGradient
import theme.color.TwoStopTopDownWarmGradient

/**
 * Every parameter has a default, so RankTheme() yields the full set; to override one brush, pass
 * it by its parameter name.
 */
class RankTheme(
    val morning: Brush = ThreeStopAngledAltGradient.brush,
    val morning2: Brush = ThreeStopAngledGradient.brush,
    val dream: Brush = TwoStopTopDownWarmGradient.brush,
    val SSRank: Brush = TwoStopAngled167AltGradient.brush,
    val SRank: Brush = TwoStopAngled167Gradient.brush,
    val ARank: Brush = GreyPurpleGradient.brush,
    val BRank: Brush = RainbowGradient.brush,
    val CRank: Brush = TwoStopAngledGradient.brush,
    val badge: BadgeColors = BadgeColors(),
    val showRank: ProgressColors = ProgressColors(),
)
