package cytera.event.compose

/**
 * Which events the event tab lists: the ones running now or the past ones.
 */
enum class EventToggle {
    Current,
    Past,
}
