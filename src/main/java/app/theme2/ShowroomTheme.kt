package app.theme2

import androidx.compose.ui.graphics.Color
import theme.color.SocialBlueColors as ColorPairN

/**
 * facebook and twitter share ColorPairN, taking its primary and secondary respectively.
 */
class ShowroomTheme(
    val showroom: PrimarySecondaryColors = PrimarySecondaryColors(),
    val facebook: Color = ColorPairN.primaryColor,
    val twitter: Color = ColorPairN.secondaryColor,
)
