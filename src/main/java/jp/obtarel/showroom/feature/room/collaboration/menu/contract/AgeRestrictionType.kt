/*
 * Maps each age restriction category to a fixed integer raw code.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

enum class AgeRestrictionType(val raw: Int) {
    AGES_18_AND_UP(0),
    UNDER_16(1),
    AGE_16_TO_17(2),
    EXCEPTION_USER(3)
}
