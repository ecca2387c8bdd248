/*
 * Contract for collaboration menu logic: it exposes a flow of menu events and suspends while
 * handling menu actions.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import app.collaboration.action.MenuAction as CollaborationMenuAction
import app.collaboration.intent.MenuAction as CollaborationMenuEvent
import kotlinx.coroutines.flow.Flow
import app.battle.RoomCommonStateHolder

interface CollaborationUseCase {
    fun observeEvents(): Flow<CollaborationMenuEvent>

    /**
     * Each action arrives with the room's shared state holder.
     */
    suspend fun handle(action: CollaborationMenuAction, base: RoomCommonStateHolder)
}
