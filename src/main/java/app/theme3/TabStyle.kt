/*
 * Pairs a tab's on and off colours; neither has a default.
 */
package app.theme3

import androidx.compose.ui.graphics.Color
class TabStyle (
    val on: Color,
    val off: Color
)
