package room

/**
 * Calls that the room screen answers for the pieces it hosts.
 */
interface ShowRoomCallbacks {
    /**
     * Records the room being left before the one with this id is entered.
     */
    fun recordHistory(nextRoomId: Int)
}
