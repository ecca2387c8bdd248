package app.room.viewmodel

/**
 * Marks the fragment whose RoomViewModel the room menu shares; the menu looks it up among its
 * parent fragments.
 */
interface RoomViewModelOwner
