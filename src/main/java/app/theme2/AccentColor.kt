package app.theme2

import theme.color.SingleColorE

/**
 * Holds a100 alone, from SingleColorE.color; there is no base500 slot.
 */
class AccentColor(
    val a100: Long = SingleColorE.color
)
