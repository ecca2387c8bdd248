/*
 * Keeps reporting karaoke playback status to the server while a song plays. onPlaying starts one
 * repeating loop that sends a PLAYING heartbeat every intervalMs. onPaused stops that loop and
 * sends one PAUSED heartbeat, and onStopped stops the loop silently. Every send goes through
 * sendHeartbeat, which logs failures instead of throwing. The scope and heartbeatJob hold the
 * shared state, and after cancel() no further heartbeats can start.
 */
package app.favorite

import analytics.AppLogger
import app.api.KaraokeApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeHeartbeatStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class KaraokeHeartbeatSender(
    private val dataSource: KaraokeApi,
    dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    private val intervalMs: Long = 10_000
) {
    /**
     * SupervisorJob keeps a failed child from cancelling the whole scope, so later heartbeats can
     * still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private var heartbeatJob: Job? = null

    fun cancel() = scope.cancel()

    fun onStopped() = cancelJob()

    /**
     * PAUSED is sent only when the playing loop was running. That send is not stored in
     * heartbeatJob, so a following onPlaying is not blocked by it.
     */
    fun onPaused() {
        if (heartbeatJob?.isActive == true) {
            cancelJob()
            scope.launch {
                sendHeartbeat(KaraokeHeartbeatStatus.PAUSED)
            }
        }
    }

    fun onPlaying() {
        if (heartbeatJob?.isActive == true) {
            return
        }
        heartbeatJob = scope.launch {
            // With the default 10_000 ms, one heartbeat goes out at once, then again after each
            // 10-second delay plus the request time.
            while (isActive) {
                sendHeartbeat(KaraokeHeartbeatStatus.PLAYING)
                delay(intervalMs)
            }
        }
    }

    suspend fun sendHeartbeat(status: KaraokeHeartbeatStatus) {
        try {
            val result = dataSource.sendKaraokeHeartbeat(status = status)
            (result as? ApiResult.Error)?.let { apiError ->
                AppLogger.logObject(apiError.response)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    private fun cancelJob() {
        heartbeatJob?.cancel()
        heartbeatJob = null
    }
}
