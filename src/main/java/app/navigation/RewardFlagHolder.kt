/*
 * Keeps a Unit-or-null flag readable as a StateFlow; signal sets it, reset clears it.
 */
package app.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class RewardFlagHolder {
    private val mutableState = MutableStateFlow<Unit?>(null)
    val state: StateFlow<Unit?> = mutableState.asStateFlow()

    /**
     * A second signal before reset emits nothing, since StateFlow drops equal values.
     */
    fun signal() {
        mutableState.update { Unit }
    }

    fun reset() {
        mutableState.update { null }
    }
}
