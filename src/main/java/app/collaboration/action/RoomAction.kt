package app.collaboration.action

/** Everything the room store dispatches to its use cases. */
sealed interface RoomAction
