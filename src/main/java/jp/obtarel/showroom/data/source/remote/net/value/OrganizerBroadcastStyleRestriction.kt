/*
 * Maps an integer code to a broadcast-style restriction.
 */
package jp.obtarel.showroom.data.source.remote.net.value

enum class OrganizerBroadcastStyleRestriction(val value: Int) {
    NONE(0), // 特に制限なし
    CLASSIC_ONLY(1), // クラシック配信のみ
    SALON_ONLY(2); // サロン配信のみ

    companion object {
        /**
         * A code no entry matches, such as 3 or -1, yields NONE instead of null.
         */
        fun fromValue(value: Int) = entries.find { it.value == value } ?: NONE
    }
}
