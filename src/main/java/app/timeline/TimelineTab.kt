package app.timeline

/**
 * The timeline's tabs; PURCHASE_HISTORY is listed only when the room's shop is enabled.
 */
enum class TimelineTab {
    ALL,
    COMMENT,
    GIFT,
    PURCHASE_HISTORY,
}
