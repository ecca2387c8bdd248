/*
 * Declares followed room ids as a set and a flow, with suspend add and remove.
 */
package app.repository

import kotlinx.coroutines.flow.Flow

interface RoomSetStore {
    val followedRooms: Set<Int>
    val followedRoomsFlow: Flow<Set<Int>>
    suspend fun addRoom(roomId: Int)
    suspend fun removeRoom(roomId: Int)
}
