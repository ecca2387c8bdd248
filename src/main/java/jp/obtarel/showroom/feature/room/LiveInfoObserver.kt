package jp.obtarel.showroom.feature.room

import kotlinx.coroutines.flow.filterNotNull

/** Hands each live info that the room screen loads to the room fragment. */
internal class LiveInfoObserver(private val room: RoomFragment) {
    suspend fun run() {
        val host = room.parentFragment as? ShowRoomFragment ?: return
        host.liveViewModel.liveInfo.filterNotNull().collect { startObserveCoroutine(room, it) }
    }
}
