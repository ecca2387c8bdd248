package app.theme2

import androidx.compose.ui.graphics.Color
import theme.color.SocialBlueColors

/**
 * facebook and twitter share SocialBlueColors, taking its primary and secondary respectively.
 */
class ShowroomTheme(
    val showroom: PrimarySecondaryColors = PrimarySecondaryColors(),
    val facebook: Color = SocialBlueColors.primaryColor,
    val twitter: Color = SocialBlueColors.secondaryColor,
)
