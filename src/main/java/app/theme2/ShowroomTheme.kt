package app.theme2

import theme.color.ColorPairN

/**
 * facebook and twitter share ColorPairN, taking its primary and secondary respectively.
 */
class ShowroomTheme(
    val showroom: PrimarySecondaryColors = PrimarySecondaryColors(),
    val facebook: Long = ColorPairN.primaryColor,
    val twitter: Long = ColorPairN.secondaryColor,
)
