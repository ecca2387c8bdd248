package app.theme2

import theme.color.ColorPairC

/**
 * Both values come from ColorPairC: base500 primary, shade600 secondary.
 */
class ColorPairLight(
    val base500: Long = ColorPairC.primaryColor,
    val shade600: Long = ColorPairC.secondaryColor,
)
