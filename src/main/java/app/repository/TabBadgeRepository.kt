package app.repository

/** The room menu reads the tab badges under this name. */
typealias TabBadgeRepository = RoomStateStream
