/*
 * Builds two fixed ColorScaleGrey sets from GreyScale for light and dark use. The object creates
 * both once, on its first access.
 */
package app.theme2

import theme.color.GreyScale

object ProgressStyles {
    val light: ColorScaleGrey = ColorScaleGrey(
        tileOnLight = GreyScale.white,
        tileOnDark = GreyScale.black,
        pageBg = GreyScale.grey50,
        sectionBg = GreyScale.grey100,
        inputFill = GreyScale.grey600,
        ruleColor = GreyScale.grey300,
        hintLight = GreyScale.grey400,
        neutralIcon = GreyScale.grey500,
        info = GreyScale.Contrast.secondaryColor,
    )
    /**
     * Matches light in every field except info, which takes GreyScale.Contrast.primaryColor where
     * light takes its secondaryColor.
     */
    val dark: ColorScaleGrey = ColorScaleGrey(
        tileOnLight = GreyScale.white,
        tileOnDark = GreyScale.black,
        pageBg = GreyScale.grey50,
        sectionBg = GreyScale.grey100,
        inputFill = GreyScale.grey600,
        ruleColor = GreyScale.grey300,
        hintLight = GreyScale.grey400,
        neutralIcon = GreyScale.grey500,
        info = GreyScale.Contrast.primaryColor,
    )
}
