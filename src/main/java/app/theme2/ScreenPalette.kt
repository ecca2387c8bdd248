package app.theme2

import androidx.compose.ui.graphics.Color
/** Screen layer palette per theme */
class ScreenPalette(
    val screen: Color,
    val layer: Color,
    val sub: Color,
    val showGradeGauge: Color,
    val dialog: Color,
)
