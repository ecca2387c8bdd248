/*
 * Contract for a battle room's logic: callers dispatch BattleAction values along with the shared
 * room state, and results come back on two flows.
 */
package room.broadcast

import app.battle.RoomCommonStateHolder
import app.collaboration.action.BattleAction
import app.collaboration.intent.BattleIntent
import app.collaboration.intent.RoomEffect
import app.util3.UserHelper
import kotlinx.coroutines.flow.Flow

interface BattleRoomUseCase {
    var countdown: Int
    fun observeEvents(): Flow<BattleIntent>
    fun observeState(): Flow<RoomEffect>
    suspend fun dispatch(action: BattleAction, base: RoomCommonStateHolder?, userHelper: UserHelper)
}
