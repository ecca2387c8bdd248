/*
 * Contract for a normal room's collaboration menu: dispatch takes an action plus the shared room
 * state, and results arrive on MenuEvent and RoomEffect flows.
 */
package room.broadcast

import app.battle.RoomCommonStateHolder
import app.collaboration.action.NormalRoomCollaborationAction
import app.collaboration.intent.MenuEvent
import app.collaboration.intent.RoomEffect
import kotlinx.coroutines.flow.Flow

interface NormalRoomUseCase {
    fun observeEvents(): Flow<MenuEvent>
    fun observeState(): Flow<RoomEffect>
    suspend fun dispatch(action: NormalRoomCollaborationAction, base: RoomCommonStateHolder?)
}
