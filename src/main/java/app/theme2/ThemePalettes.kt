package app.theme2

import theme.color.SilverWhiteColors as ColorPairA1
import theme.color.ColorPairA2
import theme.color.NavyCharcoalColors as ColorPairB1
import theme.color.ColorPairB2
import theme.color.CoolGreyColors as ColorPairC1
import theme.color.ColorPairC2
import theme.color.ColorPairD
import theme.color.WhiteDarkGreyColors as ColorPairD1
import theme.color.ColorPairE

/**
 * Both palettes draw each slot from the same pair, only the side differs.
 */
object ThemePalettes {
    /**
     * Light uses endColor for the first five slots and secondaryColor for the last four.
     */
    val light = ColorScaleSecondary(
        colorPadstartColor = ColorPairE.endColor,
        textTime = ColorPairD.endColor,
        linearBar = ColorPairC2.endColor,
        rowActive = ColorPairB2.endColor,
        rowDisabled = ColorPairA2.endColor,
        iconTint = ColorPairD1.secondaryColor,
        gradeBadge = ColorPairC1.secondaryColor,
        songText = ColorPairB1.secondaryColor,
        despText = ColorPairA1.secondaryColor
    )
    /**
     * Dark mirrors light with startColor and primaryColor; keep each slot on the same pair.
     */
    val dark = ColorScaleSecondary(
        colorPadstartColor = ColorPairE.startColor,
        textTime = ColorPairD.startColor,
        linearBar = ColorPairC2.startColor,
        rowActive = ColorPairB2.startColor,
        rowDisabled = ColorPairA2.startColor,
        iconTint = ColorPairD1.primaryColor,
        gradeBadge = ColorPairC1.primaryColor,
        songText = ColorPairB1.primaryColor,
        despText = ColorPairA1.primaryColor
    )
}
