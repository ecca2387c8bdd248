package app.battle

/** The owner's room state under the name the collaboration view models use. */
typealias BroadcastScreenState = RoomScreenState.Broadcast
