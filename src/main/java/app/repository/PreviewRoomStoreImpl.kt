/*
 * Keeps the previewed room in a StateFlow that starts empty, and stops that room's playback
 * through PlaybackController while it is held.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * プレビュー中の[jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom]を保持する。
 */
class PreviewRoomStoreImpl(
    private val previewPlaybackRepository: PlaybackController,
) : PreviewRoomStore {
    private val roomState = MutableStateFlow<OnLiveRoom?>(null)
    override val room: StateFlow<OnLiveRoom?> = roomState.asStateFlow()

    override fun setRoom(room: OnLiveRoom) {
        roomState.value = room
        previewPlaybackRepository.stopPlayback(room.roomId)
    }

    override fun stop() {
        // Does nothing when no room is held. Otherwise it clears the state and restarts playback
        // for the room that was held.
        roomState.value?.let {
            roomState.value = null
            previewPlaybackRepository.startPlayback(it.roomId)
        }
    }
}
