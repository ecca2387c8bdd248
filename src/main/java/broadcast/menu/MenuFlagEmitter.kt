package broadcast.menu

import kotlinx.coroutines.flow.FlowCollector
import app.battle.MenuUiState

/** A {@link FlowCollector} that transforms the {@link MenuUiState} to the included boolean state. */
class MenuFlagEmitter<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Throws ClassCastException unless upstream passes only WelriVelUiState values, so
        // filter before this.
        value as MenuUiState.Broadcast
        collector.emit(value.isLoading)
    }
}
