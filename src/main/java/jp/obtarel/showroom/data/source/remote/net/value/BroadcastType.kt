/*
 * Maps a broadcast type string to an enum entry, matching any string an entry lists, ignoring
 * case.
 */
package jp.obtarel.showroom.data.source.remote.net.value

enum class BroadcastType(vararg val types: String) {
    TRTC(
        "trtc"
    );

    companion object {
        fun fromString(value: String?): BroadcastType {
            entries.forEach {
                it.types.forEach { type ->
                    if (type.equals(value, ignoreCase = true)) {
                        return it
                    }
                }
            }
            // Null or unmatched input also yields TRTC, so callers never get null.
            return TRTC
        }
    }
}
