/*
 * Pairs each reward type with its JSON string; LOTTERY reads "gacha_ticket".
 */
package jp.obtarel.showroom.data.source.remote.net.value

/**
 * ミッション報酬の種類.
 */
enum class MissionRewardType(val value: String) {
    GIFT("gift"),

    SG("sg"),

    LOTTERY("gacha_ticket"),

    OTHER("other")
}
