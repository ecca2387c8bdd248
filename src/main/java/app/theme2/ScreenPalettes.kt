/*
 * Provides light and dark ScreenPalette instances. For each slot, both themes read the same
 * color-pair object.
 */
package app.theme2

import theme.color.WhiteCharcoalColors
import theme.color.WhiteCharcoalAltColors
import theme.color.WhiteBlackColors
import theme.color.OffWhiteCharcoalColors
import theme.color.OffWhiteBlackColors

object ScreenPalettes {
    /**
     * Light takes secondaryColor from every pair object.
     */
    val light = ScreenPalette(
        screen = WhiteBlackColors.secondaryColor,
        layer = WhiteCharcoalAltColors.secondaryColor,
        sub = OffWhiteBlackColors.secondaryColor,
        showGradeGauge = OffWhiteCharcoalColors.secondaryColor,
        dialog = WhiteCharcoalColors.secondaryColor,
    )

    /**
     * Dark takes primaryColor from the same objects, so each pair object sets a slot's dark value
     * with its primary and its light value with its secondary.
     */
    val dark = ScreenPalette(
        screen = WhiteBlackColors.primaryColor,
        layer = WhiteCharcoalAltColors.primaryColor,
        sub = OffWhiteBlackColors.primaryColor,
        showGradeGauge = OffWhiteCharcoalColors.primaryColor,
        dialog = WhiteCharcoalColors.primaryColor,
    )
}
