/*
 * Holds one StopAppState in a StateFlow, starting at Idle; reset and setState overwrite it, and
 * collectors of state see each change.
 */
package app.remote

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** デフォルトの [RankingViewModel] 実装 */
internal class DefaultViewStateHolder : RankingViewModel {
    private val mutableState = MutableStateFlow<StopAppState>(StopAppState.Idle)

    /**
     * Read-only view, so callers can only change the value through reset or setState.
     */
    override val state: StateFlow<StopAppState> = mutableState.asStateFlow()

    override fun reset() { mutableState.value = StopAppState.Idle }

    /**
     * Setting a value equal to the current one emits nothing, because StateFlow skips equal
     * updates.
     */
    override fun setState(state: StopAppState) { mutableState.value = state }
}
