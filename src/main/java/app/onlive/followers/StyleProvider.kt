package app.onlive.followers

import app.repository.PlaybackController

/**
 * Implementers expose a PlaybackController through the style property.
 */
interface StyleProvider {
    val style: PlaybackController
}
