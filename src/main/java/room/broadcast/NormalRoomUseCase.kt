package room.broadcast

import app.battle.BroadcastRoomState
import app.collaboration.action.NormalRoomAction
import app.collaboration.intent.MenuEvent
import app.collaboration.intent.RoomEffect
import kotlinx.coroutines.flow.Flow

interface NormalRoomUseCase {
    fun observeEvents(): Flow<MenuEvent>
    fun observeState(): Flow<RoomEffect>
    /**
     * NormalRoomUseCaseImpl ignores actions unless base is a NormalRoomCommonState.
     */
    suspend fun dispatch(action: NormalRoomAction, base: BroadcastRoomState?)
}
