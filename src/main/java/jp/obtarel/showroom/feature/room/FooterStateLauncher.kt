/*
 * Starts four collectors in the given scope, each turning one presenter event stream into a footer
 * action: playing a gift, playing a gift effect, reacting to a failed throw, or sending a pending
 * gift. Every collector drops its event while the fragment reports isSubscribed().
 */
package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.PlatformFunctions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.room.viewmodel.GiftViewModel

/** Connects presenter streams to footer UI updates. */
internal class FooterStateLauncher(
    private val fragment: RoomFragment
) {
    /**
     * Each launch runs on its own, so a slow stream never delays the others, and all stop when the
     * scope is cancelled.
     */
    fun run(scope: CoroutineScope) {
        scope.launch {
            fragment.presenter.giftPlayEvents().collect { state ->
                if (fragment.isSubscribed()) return@collect
                fragment.footerView?.playGift(state.gift, state.count)
            }
        }
        scope.launch {
            fragment.presenter.giftEffectEvents().collect { state ->
                if (fragment.isSubscribed()) return@collect
                fragment.footerView?.playGiftEffect(state.gift, state.count)
            }
        }
        scope.launch {
            fragment.presenter.giftThrowFailures().collect { result ->
                if (fragment.isSubscribed()) return@collect
                PlatformFunctions.onThrowGiftFailed()
                when (result) {
                    GiftViewModel.GiftThrowResult.FREE_GIFT -> fragment.footerView?.stopPlayback()
                    GiftViewModel.GiftThrowResult.SHOW_GOLD -> fragment.footerView?.pausePlayback()
                }
            }
        }
        scope.launch {
            fragment.presenter.pendingGiftEvents().collect { state ->
                if (fragment.isSubscribed()) return@collect
                // A pending gift is sent when there is no footer view or its gift is not playing.
                if (fragment.footerView?.isGiftPlaying() != true) {
                    fragment.presenter.sendGift(state.gift, state.count)
                }
            }
        }
    }
}
