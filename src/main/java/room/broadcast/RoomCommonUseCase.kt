package room.broadcast

import app.battle.BroadcastRoomState
import app.collaboration.action.RoomCommonAction
import app.collaboration.intent.RoomCommonEvent
import app.util3.UserHelper
import kotlinx.coroutines.flow.Flow

internal interface RoomCommonUseCase {

    fun observeEvents(): Flow<RoomCommonEvent>

    /**
     * base may be null, because room-common actions do not wait for a broadcast state.
     */
    suspend fun dispatch(action: RoomCommonAction, base: BroadcastRoomState?, userHelper: UserHelper)
}
