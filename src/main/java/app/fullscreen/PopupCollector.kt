/*
 * Shows an overlay popup with the gift and amount of every collected event; unlike
 * ConditionalCollector, nothing is skipped while the overlay animates.
 */
package app.fullscreen

import app.room.viewmodel.GiftViewModel
import kotlinx.coroutines.flow.FlowCollector

class PopupCollector(
    private val fragment: FullScreenFragment
) : FlowCollector<GiftViewModel.GiftEvent> {
    
    override suspend fun emit(value: GiftViewModel.GiftEvent) {
        fragment.onPopup(value)
    }
}

private fun FullScreenFragment.onPopup(value: GiftViewModel.GiftEvent) {
    viewBinding.roomOverlay.showPopup(value.gift(), value.amount())
}
