package app.theme3

import graphics.k1_2
import theme.color.TwoStopBottomUpAltGradient
import theme.color.TwoStopBottomUpGradient

/**
 * Both themes use these default day and night brushes; neither is public.
 */
class MissionStyle(
    private val dailyBgDay: k1_2 = TwoStopBottomUpGradient.brush,
    private val dailyBgNight: k1_2 = TwoStopBottomUpAltGradient.brush
)
