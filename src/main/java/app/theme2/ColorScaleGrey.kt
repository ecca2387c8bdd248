package app.theme2

import androidx.compose.ui.graphics.Color

/** The greys of one palette, by the place each is used. */
class ColorScaleGrey(
    val tileOnLight: Color,
    val tileOnDark: Color,
    val pageBg: Color,
    val sectionBg: Color,
    val inputFill: Color,
    val ruleColor: Color,
    val hintLight: Color,
    val neutralIcon: Color,
    val info: Color,
)
