/*
 * Routes each gift type emitted by the view model to the matching room overlay animation, free
 * gift or gold, through a private fragment extension that holds the dispatch.
 */
package app.fullscreen

import app.room.viewmodel.GiftViewModel
import kotlinx.coroutines.flow.FlowCollector

class GiftCollector(
    private val fragment: FullScreenFragment
) : FlowCollector<GiftViewModel.GiftType> {
    
    override suspend fun emit(value: GiftViewModel.GiftType) {
        fragment.onGiftType(value)
    }
}


private fun FullScreenFragment.onGiftType(type: GiftViewModel.GiftType) {
    when (type) {
        GiftViewModel.GiftType.FREE_GIFT -> viewBinding.roomOverlay.showFreeGift()
        GiftViewModel.GiftType.SHOW_GOLD -> viewBinding.roomOverlay.showGold()
    }
}
