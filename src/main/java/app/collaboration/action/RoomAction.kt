package app.collaboration.action

/** Everything the room store dispatches to its use cases. */
sealed interface RoomAction {
    /** A viewed room's profile shows a collaboration broadcast in progress. */
    data class CollaborationStarted(val roomId: Int) : RoomAction
}
