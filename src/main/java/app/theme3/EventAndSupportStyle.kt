package app.theme3

/**
 * Colours for the event and support screen, held as Long values from theme.color.
 */
class EventAndSupportStyle (
    val bg: Long,
    val cell: Long,
    val progress: ProgressStyle,
    val tab: TabStyle,
    val scrollBar: ScrollBarStyle
)
