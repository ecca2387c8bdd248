package restriction

/**
 * 18歳未満の方への利用制限状態: the wire value of under_18_room_regulation_status, as RoomRegulation.
 */
enum class ViewingRestriction(val value: Int) {
    NOT_DEFINED(0),
    ALL_USER(1),
    RESTRICTED(2);

    companion object {
        fun fromValue(value: Int): ViewingRestriction = entries.firstOrNull { it.value == value } ?: NOT_DEFINED
    }
}
