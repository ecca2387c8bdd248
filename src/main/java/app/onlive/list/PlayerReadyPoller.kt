/*
 * Checks an ExoPlayer's playback state on the main looper until it is ready or the timeout passes,
 * then calls the listener once and stops. start records the start time and posts the first check,
 * and each check reposts itself with no delay. The player is held weakly; if it has been
 * collected, polling ends without calling the listener.
 */
package app.onlive.list

import android.os.Handler
import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import java.lang.ref.WeakReference

class PlayerReadyPoller(
    player: ExoPlayer,
    private val timeoutMillis: Long,
    private val listener: ReadyListener,
) : Runnable {

    interface ReadyListener {
        fun onReady()
        fun onTimeout()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val player = WeakReference(player)
    private var startTime = 0L

    fun start() {
        startTime = System.currentTimeMillis()
        handler.post(this)
    }

    fun stop() {
        handler.removeCallbacks(this)
    }

    private fun poll() {
        val currentPlayer = player.get() ?: run {
            stop()
            return
        }

        when {
            currentPlayer.playbackState == Player.STATE_READY -> {
                listener.onReady()
                stop()
            }
            System.currentTimeMillis() - startTime > timeoutMillis -> {
                listener.onTimeout()
                stop()
            }
            else -> {
                handler.post(this)
            }
        }
    }

    override fun run() = poll()
}
