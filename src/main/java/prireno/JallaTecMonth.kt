package prireno

/**
 * The month whose active fans the ranking shows.
 */
enum class JallaTecMonth {
    THIS_MONTH,
    LAST_MONTH,
}
