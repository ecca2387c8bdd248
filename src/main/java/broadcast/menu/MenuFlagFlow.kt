package broadcast.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A {@link Flow} that maps a wrapped flow to extract its {@link MenuUiState} loading boolean
 * state.
 */
class MenuFlagFlow(private val flow: Flow<Any?>) : Flow<Boolean> {
    /**
     * Emits one flag per upstream value; repeated flags are not dropped here.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(MenuFlagEmitter(collector))
    }
}
