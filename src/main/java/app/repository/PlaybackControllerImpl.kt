/*
 * Holds one playback state, null at first, which start and stop overwrite with the given room id.
 * Only the last call is visible, whichever room it named.
 */
package app.repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PlaybackControllerImpl : PlaybackController {
    private val _playbackState = MutableStateFlow<PlaybackState?>(null)
    override val playbackState: StateFlow<PlaybackState?> = _playbackState.asStateFlow()

    override fun startPlayback(roomId: Int) {
        _playbackState.value = PlaybackState.PlaybackStarted(roomId)
    }

    override fun stopPlayback(roomId: Int) {
        _playbackState.value = PlaybackState.PlaybackStopped(roomId)
    }
}
