package app.theme2

import theme.color.ColorPairB

/**
 * Both values come from ColorPairB: base500 primary, shade600 secondary.
 */
class ColorPairMid(
    val base500: Long = ColorPairB.primaryColor,
    val shade600: Long = ColorPairB.secondaryColor,
)
