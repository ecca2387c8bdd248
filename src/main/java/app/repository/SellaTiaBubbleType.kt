/*
 * A closed set of two singleton kinds: playback started and stopped.
 */
package app.repository

sealed interface SellaTiaBubbleType {
    object PlaybackStarted : SellaTiaBubbleType
    object PlaybackStopped : SellaTiaBubbleType
}
