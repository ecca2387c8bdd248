package app.collaboration.intent

/** Everything the room use cases hand to the store: actions for the reducer and effects. */
sealed interface RoomEvent
