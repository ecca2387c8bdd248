package broadcast.menu

/** The viewer's age bracket, as UserHelper.getAgeRestriction works it out from the birthday. */
enum class AgeLimit {
    NONE,
    UNDER_16,
    UNDER_18
}
