package app.theme2

import androidx.compose.ui.graphics.Color
import theme.color.BlueScale as ColorSwatchSetG

/** Base 500 + 4 tints + 4 shades */
class ColorScale(
    // shade (darker) to tint (lighter)
    val shade900: Color = ColorSwatchSetG.blue900,
    val shade800: Color = ColorSwatchSetG.blue800,
    val shade700: Color = ColorSwatchSetG.blue700,
    val shade600: Color = ColorSwatchSetG.blue600,
    val base500:  Color = ColorSwatchSetG.blue500,  // base
    val tint400:  Color = ColorSwatchSetG.blue400,
    val tint300:  Color = ColorSwatchSetG.blue300,
    val tint200:  Color = ColorSwatchSetG.blue200,
    val tint100:  Color = ColorSwatchSetG.blue100
)
