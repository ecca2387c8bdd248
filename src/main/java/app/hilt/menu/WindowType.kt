package app.hilt.menu

/**
 * The window shown on the left of the landscape room screen; NONE when it is closed.
 */
enum class WindowType {
    NONE,
    EventAndSupport,
    PreliminaryEvent,
    Vs,
}
