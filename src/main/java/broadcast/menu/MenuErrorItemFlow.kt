/*
 * Maps upstream RoomScreenState.Broadcast values to their MenuUiState by collecting through a
 * MenuErrorItemEmitter.
 */
package broadcast.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.battle.MenuUiState

class MenuErrorItemFlow(private val flow: Flow<Any?>) : Flow<MenuUiState> {
    override suspend fun collect(collector: FlowCollector<MenuUiState>) {
        flow.collect(MenuErrorItemEmitter(collector))
    }
}
