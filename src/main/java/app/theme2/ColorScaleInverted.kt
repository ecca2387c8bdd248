package app.theme2

import androidx.compose.ui.graphics.Color
import theme.color.GreenScale as ColorSwatchSetF1

/**
 * Same nine-step layout as ColorScale, drawn from ColorSwatchSetF1: swatchB is shade900 through
 * swatchJ as tint100.
 */
class ColorScaleInverted(
    val shade900: Color = ColorSwatchSetF1.slate,
    val shade800: Color = ColorSwatchSetF1.green800,
    val shade700: Color = ColorSwatchSetF1.green700,
    val shade600: Color = ColorSwatchSetF1.green600,
    val base500:  Color = ColorSwatchSetF1.green500,  // base
    val tint400:  Color = ColorSwatchSetF1.green400,
    val tint300:  Color = ColorSwatchSetF1.green300,
    val tint200:  Color = ColorSwatchSetF1.green200,
    val tint100:  Color = ColorSwatchSetF1.green100
)
