package app.theme2

import theme.color.GreyScale.Contrast as ColorPairF
import theme.color.GreyScale as ColorSwatchSet

object ProgressStyles {
    /**
     * Light and dark differ only in info: secondaryColor here, primaryColor in dark.
     */
    val light: ColorScaleGrey = ColorScaleGrey(
        tileOnLight = ColorSwatchSet.white,
        tileOnDark = ColorSwatchSet.black,
        pageBg = ColorSwatchSet.grey50,
        sectionBg = ColorSwatchSet.grey100,
        inputFill = ColorSwatchSet.grey600,
        ruleColor = ColorSwatchSet.grey300,
        hintLight = ColorSwatchSet.grey400,
        neutralIcon = ColorSwatchSet.grey500,
        info = ColorPairF.secondaryColor,
    )
    /**
     * The white, black and grey slots repeat light's values exactly; change both objects together.
     */
    val dark: ColorScaleGrey = ColorScaleGrey(
        tileOnLight = ColorSwatchSet.white,
        tileOnDark = ColorSwatchSet.black,
        pageBg = ColorSwatchSet.grey50,
        sectionBg = ColorSwatchSet.grey100,
        inputFill = ColorSwatchSet.grey600,
        ruleColor = ColorSwatchSet.grey300,
        hintLight = ColorSwatchSet.grey400,
        neutralIcon = ColorSwatchSet.grey500,
        info = ColorPairF.primaryColor,
    )
}
