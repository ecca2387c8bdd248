/*
 * Contract for a holder of observable StopAppState that can be replaced or reset.
 */
package app.remote

import kotlinx.coroutines.flow.StateFlow

interface RankingViewModel {
    val state: StateFlow<StopAppState>

    fun setState(state: StopAppState)
    fun reset()
}
