/*
 * Streams audio from a URL through one lazily created MediaPlayer and reports playback changes
 * through the constructor callbacks. load creates the player if needed and prepares it
 * asynchronously, and onPrepared then starts playback and calls onStart, so play and pause act on
 * a player that load has already set up. stop releases the player and sets it to null, so the next
 * load builds a fresh one with both listeners attached again.
 */
package app.audio

import android.media.MediaPlayer
import logging.logError

internal class AudioPlayer(
    private val onCompletion: () -> Unit,
    private val onStart: () -> Unit,
    private val onStop: () -> Unit,
    private val onPause: () -> Unit,
    private val onResume: () -> Unit
) :
    MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    var player: MediaPlayer? = null

    fun play() {
        try {
            player?.start()
            onStart()
        } catch (e: IllegalStateException) {
            logError(e)
        }
    }

    fun pause() {
        try {
            player?.pause()
            onPause()
        } catch (e: IllegalStateException) {
            logError(e)
        }
    }

    fun load(url: String) {
        preparePlayer()
        try {
            player?.setDataSource(url)
            // prepareAsync returns at once, so playback begins later in onPrepared rather than
            // here.
            player?.prepareAsync()
        } catch (e: Exception) {
            logError(e)
        }
    }

    fun stop() {
        try {
            try {
                player?.stop()
            } catch (e: IllegalStateException) {
                logError(e)
            }
            player?.release()
            player?.setOnCompletionListener(null)
            player?.setOnPreparedListener(null)
            player = null
            onStop()
        } catch (e: Exception) {
            logError(e)
        }
    }

    override fun onCompletion(mp: MediaPlayer?) {
        onCompletion()
    }

    override fun onPrepared(player: MediaPlayer?) {
        player?.start()
        onStart()
    }

    fun preparePlayer() {
        if (player == null) {
            player = MediaPlayer()
            player?.setOnCompletionListener(this)
            player?.setOnPreparedListener(this)
        }
    }
}
