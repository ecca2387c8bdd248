/*
 * Maps integer room type codes to named constants and offers stateless checks, each either testing
 * one code or scanning a list for the first match.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import androidx.annotation.Keep

object RoomType {
    const val UNKNOWN = -1
    const val NORMAL = 0
    const val PREMIUM = 1
    const val PREMIUM_IMMEDIATE = 2
    const val PREMIUM_RESERVATION = 3
    const val DISCOVERY = 4
    const val BEGINNER = 5

    annotation class Type

    @Keep
    @JvmStatic
    fun isPaid(type: Int) = when (type) {
        PREMIUM,
        PREMIUM_IMMEDIATE,
        PREMIUM_RESERVATION -> true
        else -> false
    }

    /**
     * Narrower than isPaid: plain PREMIUM (1) returns false, and only codes 2 and 3 return true.
     */
    @Keep
    @JvmStatic
    fun isPaidLive(type: Int) = when (type) {
        PREMIUM_IMMEDIATE,
        PREMIUM_RESERVATION -> true
        else -> false
    }

    /**
     * A null code returns false rather than throwing; the same holds for isDiscovery and
     * isBeginner.
     */
    @Keep
    @JvmStatic
    fun isNormal(type: Int?) = type != null && type == NORMAL

    /**
     * An empty list yields false, since firstOrNull then returns null.
     */
    @Keep
    @JvmStatic
    fun hasPaid(types: ArrayList<Int>) = types.firstOrNull { isPaid(it) } != null

    @Keep
    @JvmStatic
    fun hasReservation(types: ArrayList<Int>) = types.firstOrNull { it == PREMIUM_RESERVATION } != null

    @Keep
    @JvmStatic
    fun isDiscovery(type: Int?) = type != null && type == DISCOVERY

    @Keep
    @JvmStatic
    fun hasDiscovery(types: ArrayList<Int>) = types.firstOrNull { it == DISCOVERY } != null

    @Keep
    @JvmStatic
    fun isBeginner(type: Int?) = type != null && type == BEGINNER

    @Keep
    @JvmStatic
    fun hasBeginners(types: ArrayList<Int>) = types.firstOrNull { it == BEGINNER } != null
}
