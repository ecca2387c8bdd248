package jp.obtarel.showroom.feature.player

import android.os.Handler
import android.os.Looper
import androidx.media3.common.Player

/**
 * Watches a player after start(): when it becomes ready within timeoutMs, onVideoReady is called,
 * otherwise onPlayerNotReady. cancel() stops the watch without a call.
 */
class PlayerTimeoutWatcher(
    private val player: Player,
    private val timeoutMs: Long,
    private val callback: Callback
) {

    interface Callback {
        fun onVideoReady()
        fun onPlayerNotReady()
    }

    private val handler = Handler(Looper.getMainLooper())

    private val timeout = Runnable {
        stopWatching()
        callback.onPlayerNotReady()
    }

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                stopWatching()
                callback.onVideoReady()
            }
        }
    }

    fun start() {
        cancel()
        player.addListener(listener)
        handler.postDelayed(timeout, timeoutMs)
    }

    fun cancel() {
        stopWatching()
    }

    private fun stopWatching() {
        handler.removeCallbacks(timeout)
        player.removeListener(listener)
    }
}
