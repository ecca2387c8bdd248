package app.onlive.followers

import app.repository.PlaybackController

/**
 * Implementers expose a PlaybackController through the playbackController property.
 */
interface StyleProvider {
    val playbackController: PlaybackController
}
