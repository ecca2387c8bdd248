package app.theme3

import androidx.compose.ui.graphics.Color
/**
 * Colours for the event and support screen, held as Colors from theme.color.
 */
class EventAndSupportStyle (
    val bg: Color,
    val cell: Color,
    val progress: ProgressStyle,
    val tab: TabStyle,
    val scrollBar: ScrollBarStyle
)
