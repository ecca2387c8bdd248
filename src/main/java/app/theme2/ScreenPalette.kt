package app.theme2

/** Screen layer palette per theme */
class ScreenPalette(
    val screen: Long,
    val layer: Long,
    val sub: Long,
    val showGradeGauge: Long,
    val dialog: Long,
)
