/*
 * Single entry point for room logic: actions go in through dispatch, and all resulting events come
 * out of one flow.
 */
package room.broadcast

import app.battle.RoomCommonStateHolder
import app.collaboration.action.RoomAction
import app.collaboration.intent.RoomEvent
import app.util3.UserHelper
import kotlinx.coroutines.flow.Flow

interface RoomUseCase {
    fun observeEvents(): Flow<RoomEvent>

    suspend fun dispatch(action: RoomAction, base: RoomCommonStateHolder?, userHelper: UserHelper)
}
