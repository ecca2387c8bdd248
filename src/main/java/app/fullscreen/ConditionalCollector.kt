package app.fullscreen

import app.room.viewmodel.GiftViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that forwards pending gift events to the view model while the overlay is idle.
 */
class ConditionalCollector(
    private val fragment: FullScreenFragment
) : FlowCollector<GiftViewModel.GiftEvent> {
    
    override suspend fun emit(value: GiftViewModel.GiftEvent) {
        fragment.onConditionalEvent(value)
    }
}

private fun FullScreenFragment.onConditionalEvent(value: GiftViewModel.GiftEvent) {
    // Events arriving while the overlay animates are dropped, not queued; the pending gift is
    // reported only when idle.
    if (!viewBinding.roomOverlay.isAnimating()) {
        giftViewModel.onPendingGift(value.gift(), value.amount())
    }
}
