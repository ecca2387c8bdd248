package app.theme2

import theme.color.ColorPairG
import theme.color.ColorPairH
import theme.color.ColorPairI
import theme.color.ColorPairJ
import theme.color.ColorPairK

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
