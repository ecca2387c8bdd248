/*
 * Builds light and dark ColorScaleSecondary sets from nine color objects. For every field, both
 * themes read the same object and differ only in which of its two colors they take.
 */
package app.theme2

import theme.color.SilverWhiteColors
import theme.color.ColorPairA2
import theme.color.NavyCharcoalColors
import theme.color.ColorPairB2
import theme.color.CoolGreyColors
import theme.color.ColorPairC2
import theme.color.ColorPairD
import theme.color.WhiteDarkGreyColors
import theme.color.ColorPairE

object ThemePalettes {
    /**
     * Light reads endColor from the ColorPair objects and secondaryColor from the named color
     * objects.
     */
    val light = ColorScaleSecondary(
        colorPadstartColor = ColorPairE.endColor,
        textTime = ColorPairD.endColor,
        linearBar = ColorPairC2.endColor,
        rowActive = ColorPairB2.endColor,
        rowDisabled = ColorPairA2.endColor,
        iconTint = WhiteDarkGreyColors.secondaryColor,
        gradeBadge = CoolGreyColors.secondaryColor,
        songText = NavyCharcoalColors.secondaryColor,
        despText = SilverWhiteColors.secondaryColor
    )
    /**
     * Dark mirrors light field by field, taking startColor and primaryColor instead. A new field
     * has to be added to both sets.
     */
    val dark = ColorScaleSecondary(
        colorPadstartColor = ColorPairE.startColor,
        textTime = ColorPairD.startColor,
        linearBar = ColorPairC2.startColor,
        rowActive = ColorPairB2.startColor,
        rowDisabled = ColorPairA2.startColor,
        iconTint = WhiteDarkGreyColors.primaryColor,
        gradeBadge = CoolGreyColors.primaryColor,
        songText = NavyCharcoalColors.primaryColor,
        despText = SilverWhiteColors.primaryColor
    )
}
