package app.theme2

import theme.color.ColorSwatchSetG

/** Base 500 + 4 tints + 4 shades */
class ColorScale(
    // shade (darker) to tint (lighter)
    val shade900: Long = ColorSwatchSetG.swatchB,
    val shade800: Long = ColorSwatchSetG.swatchC,
    val shade700: Long = ColorSwatchSetG.swatchD,
    val shade600: Long = ColorSwatchSetG.swatchE,
    val base500:  Long = ColorSwatchSetG.swatchF,  // base
    val tint400:  Long = ColorSwatchSetG.swatchG,
    val tint300:  Long = ColorSwatchSetG.swatchH,
    val tint200:  Long = ColorSwatchSetG.swatchI,
    val tint100:  Long = ColorSwatchSetG.swatchJ
)
