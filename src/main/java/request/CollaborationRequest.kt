package request

/** A request the collaboration menu's sheet hands back to the menu. */
sealed interface CollaborationRequest {
    /** Withdraw the pending application (inviteId) to a room. */
    data class Delete(val roomId: Int, val inviteId: Int) : CollaborationRequest
}
