/*
 * Maps integer regulation codes to named states; any unknown code, such as 5, becomes NONE.
 */
package jp.obtarel.showroom.data.source.remote.net.value

enum class RoomRegulation(val value: Int) {
    NONE(0),
    ALLOWED(1),
    RESTRICTED(2);

    companion object {
        fun fromValue(value: Int): RoomRegulation {
            return entries.find { it.value == value } ?: NONE
        }
    }
}
