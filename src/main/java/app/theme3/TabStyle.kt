package app.theme3

/**
 * Holds one colour for the on state and one for off.
 */
class TabStyle (
    val on: Long,
    val off: Long
)
