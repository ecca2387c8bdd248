package app.theme3

import theme.color.FloatingButtonColors

/**
 * darkStyle uses the primary button, and lightStyle uses the secondary one.
 */
val primaryFloatingButton = FloatingButtonStyle (FloatingButtonColors.primaryColor)
val secondaryFloatingButton = FloatingButtonStyle (FloatingButtonColors.secondaryColor)
