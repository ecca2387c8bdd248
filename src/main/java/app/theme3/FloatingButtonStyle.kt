package app.theme3

import graphics.k1_2
import theme.color.FloatingButtonColors

/**
 * Border defaults to one shared brush, so only background changes between themes.
 */
class FloatingButtonStyle (
    val background: Long,
    val border: k1_2 = FloatingButtonColors.brush
)
