package app.collaboration.intent

/** What the live pusher reports about the collaboration; mapToState turns it into a room intent. */
sealed interface CollaborationEvent {
    data object Idle : CollaborationEvent
}
