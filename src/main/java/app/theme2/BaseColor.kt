package app.theme2

import theme.color.SingleColorD

/**
 * base500 defaults to SingleColorD.color; this class has no shades or tints.
 */
class BaseColor(
    val base500: Long = SingleColorD.color
)
