/*
 * Resets the room's chat, gift, overlay and telop state each time a new index is collected.
 */
package jp.obtarel.showroom.feature.room

import kotlinx.coroutines.flow.FlowCollector

internal class IndexCollector(
    private val fragment: ShowRoomFragment
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Every emission runs the full reset, even for the same index, because nothing here
        // compares it with the previous value.
        ShowRoomFragment.chatViewModelOf(fragment).clearComments()
        ShowRoomFragment.chatViewModelOf(fragment).setCurrentIndex(value)
        ShowRoomFragment.chatViewModelOf(fragment).scrollToLatest()
        ShowRoomFragment.giftViewModelOf(fragment).clearGifts()
        ShowRoomFragment.overlayViewModelOf(fragment).hideOverlay()
        ShowRoomFragment.telopViewModelOf(fragment).hideTelop()
    }
}
