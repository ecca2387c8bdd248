package app.theme2

import theme.color.ColorSwatchSetF1

/**
 * Same nine-step layout as ColorScale, drawn from ColorSwatchSetF1: swatchB is shade900 through
 * swatchJ as tint100.
 */
class ColorScaleInverted(
    val shade900: Long = ColorSwatchSetF1.swatchB,
    val shade800: Long = ColorSwatchSetF1.swatchC,
    val shade700: Long = ColorSwatchSetF1.swatchD,
    val shade600: Long = ColorSwatchSetF1.swatchE,
    val base500:  Long = ColorSwatchSetF1.swatchF,  // base
    val tint400:  Long = ColorSwatchSetF1.swatchG,
    val tint300:  Long = ColorSwatchSetF1.swatchH,
    val tint200:  Long = ColorSwatchSetF1.swatchI,
    val tint100:  Long = ColorSwatchSetF1.swatchJ
)
