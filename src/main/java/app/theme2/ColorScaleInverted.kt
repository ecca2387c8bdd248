package app.theme2

import androidx.compose.ui.graphics.Color
import theme.color.GreenScale

/**
 * Same nine-step layout as ColorScale, drawn from GreenScale: swatchB is shade900 through
 * swatchJ as tint100.
 */
class ColorScaleInverted(
    val shade900: Color = GreenScale.slate,
    val shade800: Color = GreenScale.green800,
    val shade700: Color = GreenScale.green700,
    val shade600: Color = GreenScale.green600,
    val base500:  Color = GreenScale.green500,  // base
    val tint400:  Color = GreenScale.green400,
    val tint300:  Color = GreenScale.green300,
    val tint200:  Color = GreenScale.green200,
    val tint100:  Color = GreenScale.green100
)
