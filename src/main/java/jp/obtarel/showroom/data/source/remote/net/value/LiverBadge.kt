/*
 * Maps an integer badge code to a badge type and its optional drawable icon.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import jp.obtarel.showroom.R

enum class LiverBadge(val raw: Int) {
    NONE(0),
    OFFICIAL(1),
    SALON(2);

    /**
     * Null for NONE, so callers must handle a missing icon.
     */
    val iconRes
        get() = when (this) {
            NONE -> null
            OFFICIAL -> R.drawable.ic_official
            SALON -> R.drawable.ic_salon
        }

    companion object {
        /**
         * Unknown codes fall back to NONE, so fromRaw(5) returns NONE.
         */
        @JvmStatic
        fun fromRaw(raw: Int) = entries.firstOrNull { it.raw == raw } ?: NONE
    }
}
