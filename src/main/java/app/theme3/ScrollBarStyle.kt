package app.theme3

import theme.color.ScrollBarColors

/**
 * Here primary and secondary set main versus bg, not dark versus light.
 */
class ScrollBarStyle (
    val main: Long = ScrollBarColors.primaryColor,
    val bg: Long = ScrollBarColors.secondaryColor
)
