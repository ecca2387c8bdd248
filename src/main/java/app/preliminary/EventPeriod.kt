package app.preliminary

/**
 * The ranking periods of a genre ranking; formatPeriodTimeLeft gives the time left in each.
 */
enum class EventPeriod {
    Daily,
    Weekly,
    Monthly,
    Annually,
}
