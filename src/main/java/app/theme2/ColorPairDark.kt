package app.theme2

import theme.color.ColorPairA

/**
 * Both values come from ColorPairA: base500 its primary, shade900 its secondary.
 */
class ColorPairDark(
    val base500: Long = ColorPairA.primaryColor,
    val shade900: Long = ColorPairA.secondaryColor,
)
