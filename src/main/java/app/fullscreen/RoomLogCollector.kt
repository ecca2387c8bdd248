/*
 * Adds each collected gift event to the overlay's room log with its gift and amount, one
 * showRoomLog call per event and no filtering.
 */
package app.fullscreen

import app.room.viewmodel.GiftViewModel
import kotlinx.coroutines.flow.FlowCollector

class RoomLogCollector(
    private val fragment: FullScreenFragment
) : FlowCollector<GiftViewModel.GiftEvent> {
    
    override suspend fun emit(value: GiftViewModel.GiftEvent) {
        fragment.onRoomLog(value)
    }
}

private fun FullScreenFragment.onRoomLog(value: GiftViewModel.GiftEvent) {
    viewBinding.roomOverlay.showRoomLog(value.gift(), value.amount())
}
