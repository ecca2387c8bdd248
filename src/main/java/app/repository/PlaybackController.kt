/*
 * Declares per-room playback start and stop with an observable, nullable state.
 */
package app.repository

import kotlinx.coroutines.flow.StateFlow

interface PlaybackController {
    fun startPlayback(roomId: Int)
    fun stopPlayback(roomId: Int)
    val playbackState: StateFlow<PlaybackState?>
}
