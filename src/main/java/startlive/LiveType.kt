package startlive

/**
 * The kind of live the start-live dialog starts; each value picks that live's title and description.
 */
enum class LiveType {
    NORMAL,
    RESUME,
    RESERVATION,
    PREMIUM,
    BEGINNERS,
    DISCOVERY,
}
