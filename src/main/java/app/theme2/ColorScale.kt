package app.theme2

import androidx.compose.ui.graphics.Color
import theme.color.BlueScale

/** Base 500 + 4 tints + 4 shades */
class ColorScale(
    // shade (darker) to tint (lighter)
    val shade900: Color = BlueScale.blue900,
    val shade800: Color = BlueScale.blue800,
    val shade700: Color = BlueScale.blue700,
    val shade600: Color = BlueScale.blue600,
    val base500:  Color = BlueScale.blue500,  // base
    val tint400:  Color = BlueScale.blue400,
    val tint300:  Color = BlueScale.blue300,
    val tint200:  Color = BlueScale.blue200,
    val tint100:  Color = BlueScale.blue100
)
