/*
 * Pairs two GreenColors values: a100 takes its primary and base500 its secondary.
 */
package app.theme2

import androidx.compose.ui.graphics.Color
import theme.color.GreenColors

class AccentPair(
    val a100: Color = GreenColors.primaryColor,
    val base500: Color = GreenColors.secondaryColor
)
