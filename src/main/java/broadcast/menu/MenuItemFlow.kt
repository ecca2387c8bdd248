package broadcast.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.battle.MenuUiState

/** A {@link Flow} that maps a wrapped flow to collect a maping to the {@link MenuUiState}. */
class MenuItemFlow(private val flow: Flow<Any?>) : Flow<MenuUiState> {
    /**
     * Every upstream value must be a BroadcastScreenState, because the emitter casts it unchecked.
     */
    override suspend fun collect(collector: FlowCollector<MenuUiState>) {
        flow.collect(MenuItemEmitter(collector))
    }
}
