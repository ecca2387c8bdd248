/*
 * Two button styles differing only in background; both keep the default border.
 */
package app.theme3

import theme.color.TranslucentSurfaceColors as FloatingButtonColors

val primaryFloatingButton = FloatingButtonStyle (FloatingButtonColors.primaryColor)
val secondaryFloatingButton = FloatingButtonStyle (FloatingButtonColors.secondaryColor)
