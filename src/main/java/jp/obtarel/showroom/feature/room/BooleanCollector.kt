/*
 * Passes each collected Boolean to the fragment's pipController through setPipEnabled.
 */
package jp.obtarel.showroom.feature.room

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanCollector(
    private val fragment: ShowRoomFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // While pipController is null the value is dropped, not kept for later.
        fragment.pipController?.setPipEnabled(value)
    }
}
