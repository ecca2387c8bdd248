/*
 * Declares per-room following and muted flags as flows, plus unmuting.
 */
package app.repository

import kotlinx.coroutines.flow.Flow

interface RoomFlagStore {
    fun observeFollowing(roomId: Int): Flow<Boolean?>
    fun observeMuted(roomId: Int): Flow<Boolean>
    fun unmuteRoom(roomId: Int)
}
