package restriction

/**
 * The room's age rating, by the AgeRestrictionType values; other values count as 18 and up.
 */
enum class AgeCategory(val value: Int) {
    AGES_18_AND_UP(0),
    UNDER_16(1),
    AGE_16_TO_17(2);

    companion object {
        fun fromValue(value: Int): AgeCategory = entries.firstOrNull { it.value == value } ?: AGES_18_AND_UP
    }
}
