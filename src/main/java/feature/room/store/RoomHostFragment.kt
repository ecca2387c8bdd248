package feature.room.store

/**
 * Marks the fragment that hosts a room; the room's child fragments share its view models.
 */
interface RoomHostFragment
