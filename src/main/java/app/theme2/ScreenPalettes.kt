package app.theme2

import theme.color.WhiteCharcoalColors as ColorPairG
import theme.color.WhiteCharcoalAltColors as ColorPairH
import theme.color.WhiteBlackColors as ColorPairI
import theme.color.OffWhiteCharcoalColors as ColorPairJ
import theme.color.OffWhiteBlackColors as ColorPairK

object ScreenPalettes {
    /**
     * Light takes each pair's secondaryColor for every slot.
     */
    val light = ScreenPalette(
        screen = ColorPairI.secondaryColor,
        layer = ColorPairH.secondaryColor,
        sub = ColorPairK.secondaryColor,
        showGradeGauge = ColorPairJ.secondaryColor,
        dialog = ColorPairG.secondaryColor,
    )

    /**
     * Dark uses the primaryColor of the same pairs; keep the slot-to-pair mapping identical to
     * light.
     */
    val dark = ScreenPalette(
        screen = ColorPairI.primaryColor,
        layer = ColorPairH.primaryColor,
        sub = ColorPairK.primaryColor,
        showGradeGauge = ColorPairJ.primaryColor,
        dialog = ColorPairG.primaryColor,
    )
}
