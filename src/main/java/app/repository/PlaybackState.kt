package app.repository

/**
 * The latest start or stop that PlaybackController was told about, with its room.
 */
sealed class PlaybackState {
    abstract val roomId: Int

    data class PlaybackStarted(override val roomId: Int) : PlaybackState()

    data class PlaybackStopped(override val roomId: Int) : PlaybackState()
}
