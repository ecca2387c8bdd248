/*
 * Daily mission day and night backgrounds, defaulting to two bottom-up gradient brushes.
 */
package app.theme3

import androidx.compose.ui.graphics.Brush
import theme.color.TwoStopBottomUpAltGradient
import theme.color.TwoStopBottomUpGradient

class MissionStyle(
    private val dailyBgDay: Brush = TwoStopBottomUpGradient.brush,
    private val dailyBgNight: Brush = TwoStopBottomUpAltGradient.brush
)
