/*
 * Contract for a broadcast room's collaboration logic: CollaborationAction values go in through
 * dispatch, and RoomIntent events and RoomEffect states come out on separate flows.
 */
package room.broadcast

import app.battle.RoomCommonStateHolder
import app.collaboration.action.CollaborationAction
import app.collaboration.intent.RoomEffect
import app.collaboration.intent.RoomIntent
import app.util3.UserHelper
import kotlinx.coroutines.flow.Flow

internal interface BroadcastRoomUseCase {

    fun observeEvents(): Flow<RoomIntent>

    fun observeState(): Flow<RoomEffect>

    suspend fun dispatch(action: CollaborationAction, base: RoomCommonStateHolder?, userHelper: UserHelper)
}
