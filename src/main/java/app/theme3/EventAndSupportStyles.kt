/*
 * Builds dark and light event-and-support styles from shared colour sets: dark pieces take each
 * set's primaryColor, light pieces its secondaryColor. Private progress and tab styles are
 * combined with background, cell and a default scroll bar.
 */
package app.theme3

import theme.color.NavyWhiteColors as EventBgColors
import theme.color.DarkSlateWhiteColors as EventCellColors
import theme.color.SharedGradient as ProgressArchivedGradient
import theme.color.TranslucentSilverColors as ProgressBarDividerColors
import theme.color.SlateWhiteColors as ProgressTargetBgColors
import theme.color.LightGreyWhiteColors as ProgressTargetTextColors
import theme.color.TranslucentNavyWhiteColors as ProgressUnreachedBgColors
import theme.color.LightGreyDarkGreyColors as TabOffColors
import theme.color.WhiteNavyColors as TabOnColors

/**
 * Argument order must match ProgressStyle: archived, target background, target text, unreached
 * background, divider.
 */
private val darkProgress = ProgressStyle(
    ProgressArchivedGradient.brush,
    ProgressTargetBgColors.primaryColor,
    ProgressTargetTextColors.primaryColor,
    ProgressUnreachedBgColors.primaryColor,
    ProgressBarDividerColors.primaryColor
)
/**
 * The archived brush is the same as in the dark variant; only the flat colours switch.
 */
private val lightProgress = ProgressStyle(
    ProgressArchivedGradient.brush,
    ProgressTargetBgColors.secondaryColor,
    ProgressTargetTextColors.secondaryColor,
    ProgressUnreachedBgColors.secondaryColor,
    ProgressBarDividerColors.secondaryColor
)
/**
 * TabStyle takes the on colour first and the off colour second.
 */
private val darkTab = TabStyle(
    TabOnColors.primaryColor,
    TabOffColors.primaryColor
)
private val lightTab = TabStyle(
    TabOnColors.secondaryColor,
    TabOffColors.secondaryColor
)
/**
 * ScrollBarStyle() keeps its defaults, so scroll bars look the same in both themes.
 */
val darkEventStyle = EventAndSupportStyle(
    EventBgColors.primaryColor,
    EventCellColors.primaryColor,
    darkProgress,
    darkTab,
    ScrollBarStyle()
)
val lightEventStyle = EventAndSupportStyle(
    EventBgColors.secondaryColor,
    EventCellColors.secondaryColor,
    lightProgress,
    lightTab,
    ScrollBarStyle()
)
