/*
 * Holds four Brush gradients for badges, each defaulting to a gradient object's brush; RankTheme
 * embeds a default instance as its badge slot.
 */
package app.theme2

import androidx.compose.ui.graphics.Brush
import theme.color.PastelGradient
import theme.color.ThreeStopVerticalGradient
import theme.color.TwoStopTopDownAltGradient
import theme.color.TwoStopTopDownGradient

class BadgeColors(
    val everyDay: Brush = ThreeStopVerticalGradient.brush,
    val song: Brush = TwoStopTopDownGradient.brush,
    val beginner: Brush = PastelGradient.brush,
    val teal500Base: Brush = TwoStopTopDownAltGradient.brush,
)
