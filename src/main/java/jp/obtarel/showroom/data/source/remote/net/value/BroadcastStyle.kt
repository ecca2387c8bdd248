/*
 * Maps server Int codes to broadcast styles. fromValue returns the matching entry, so 2 gives
 * SALON, and it returns CLASSIC for any unknown code such as 0.
 */
package jp.obtarel.showroom.data.source.remote.net.value

enum class BroadcastStyle(val value: Int) {
    CLASSIC(1), SALON(2) ;

    companion object {
        fun fromValue(value: Int): BroadcastStyle {
            return entries.find {
                it.value == value
            } ?: return CLASSIC
        }
    }
}
