package room

/**
 * Marks the room fragment that holds the room's missions for the screens it hosts.
 */
interface MissionRepository
