package app.theme2

import theme.color.ColorPairF2

/**
 * a100 takes the primary and base500 the secondary, unlike ColorPairMid's ordering.
 */
class AccentPair(
    val a100: Long = ColorPairF2.primaryColor,
    val base500: Long = ColorPairF2.secondaryColor
)
