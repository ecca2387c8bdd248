/*
 * Contract for room-wide actions: dispatch takes a RoomCommonAction with the user helper and
 * answers on a single RoomAction event flow.
 */
package room.broadcast

import app.battle.RoomCommonStateHolder
import app.collaboration.action.RoomCommonAction
import app.collaboration.intent.RoomAction
import app.util3.UserHelper
import kotlinx.coroutines.flow.Flow

internal interface RoomCommonUseCase {

    fun observeEvents(): Flow<RoomAction>

    suspend fun dispatch(action: RoomCommonAction, base: RoomCommonStateHolder?, userHelper: UserHelper)
}
