/*
 * Holds two separate sets of ToggleState values, filters and toggles, as StateFlows that only this
 * class can write. The set methods replace the whole filter set each time. setToggleEnabled adds
 * or removes a MaximizeToggle from the toggle set and leaves the other entries alone.
 */
package app.room.menu

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ToggleStateStore {

    private val mutableFilters = MutableStateFlow<Set<ToggleState>>(emptySet())

    val filters = mutableFilters
        .asStateFlow()

    private val mutableToggles = MutableStateFlow<Set<ToggleState>>(emptySet())

    val toggles = mutableToggles
        .asStateFlow()

    /**
     * StateFlow skips a value equal to the current one, so clearing a set that is already empty
     * does not notify collectors.
     */
    fun clearFilters() {
        mutableFilters.value = emptySet()
    }

    fun clearToggles() {
        mutableToggles.value = emptySet()
    }

    fun setDefaultFilter() {
        mutableFilters.value =
            setOf(
                ToggleState.CommentLanguageToggle()
            )
    }

    fun setFilterPair() {
        mutableFilters.value =
            setOf(
                ToggleState.EventCurrentPastToggle(),
                ToggleState.MaximizeToggle()
            )
    }

    fun setMinimizeFilter() {
        mutableFilters.value =
            setOf(
                ToggleState.MaximizeToggle()
            )
    }

    fun setMaximizeFilter() {
        mutableFilters.value =
            setOf(
                ToggleState.MaximizeToggle()
            )
    }

    /**
     * Relies on set equality: adding a MaximizeToggle equal to one already present leaves the set
     * unchanged, and removal drops only an entry equal to a new MaximizeToggle().
     */
    fun setToggleEnabled(isEnabled: Boolean) {
        mutableToggles.value =
            if(isEnabled) {
                mutableToggles.value + ToggleState.MaximizeToggle()
            } else {
                mutableToggles.value - ToggleState.MaximizeToggle()
            }
    }
}
