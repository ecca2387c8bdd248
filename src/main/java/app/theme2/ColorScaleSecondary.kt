package app.theme2

import androidx.compose.ui.graphics.Color

/** The secondary colors of one palette, by the place each is used. */
class ColorScaleSecondary(
    val colorPadstartColor: Color,
    val textTime: Color,
    val linearBar: Color,
    val rowActive: Color,
    val rowDisabled: Color,
    val iconTint: Color,
    val gradeBadge: Color,
    val songText: Color,
    val despText: Color,
)
