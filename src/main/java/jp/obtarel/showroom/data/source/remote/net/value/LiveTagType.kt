/*
 * Maps the numeric live tag type codes to named kinds, with NONE as the fallback.
 */
package jp.obtarel.showroom.data.source.remote.net.value

enum class LiveTagType(val value: Int) {
    NONE(-1),
    NORMAL(1),
    EVENT(2),
    HOT(3);

    companion object {

        /**
         * Accepts null. Any code other than 1, 2 or 3 maps to NONE; for example, 4 gives NONE and
         * 2 gives EVENT.
         */
        fun getType(type: Int?) = when (type) {
            NORMAL.value -> NORMAL
            EVENT.value -> EVENT
            HOT.value -> HOT
            else -> NONE
        }
    }
}
