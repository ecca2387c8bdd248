/*
 * Plays a live stream through an ExoPlayer that is built, given its media source and started as
 * soon as the object is constructed. HLS endpoints get an HLS source and all other endpoints a
 * progressive one. Readiness and errors go to the callback set with setCallback. The SurfaceHolder
 * given to setDisplay is attached to the player; when it goes away, the player renders to a
 * placeholder surface, or is released with an error if background playback is restricted. A
 * handler checks every 5 seconds that the position still advances, and player == null marks the
 * released state that every path checks.
 */
package app.room.ui

import analytics.AppLogger
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.video.PlaceholderSurface
import app.thread.EventBusRegistry
import app.thread.HandlerPoster
import com.obtarel.showroom.flvplayback.higherLevel.LiveStreamPlayback
import jp.obtarel.showroom.App
import com.obtarel.showroom.flvplayback.higherLevel.HLSStreamEndpoint
import com.obtarel.showroom.flvplayback.higherLevel.StreamEndpoint

/**
 * A [LiveStreamPlayback] implementation backed by ExoPlayer.
 * The source is either an HLS manifest or a progressive stream, depending on the endpoint.
 *
 * This player also checks if live playback is stuck every [STUCK_CHECK_INTERVAL_MILLIS].
 */
@SuppressLint("UnsafeOptInUsageError")
class ExoLiveStreamPlayback(
    endpoint: StreamEndpoint,
    context: Context,
) : LiveStreamPlayback {
    /**
     * Set by setCallback; until then, ready and error notifications are dropped.
     */
    private var callback: LiveStreamPlayback.Callback? = null
    private var surfaceHolder: SurfaceHolder? = null
    private val app = context.applicationContext as App
    private val playerListener = PlayerListener()
    private val surfaceCallback = SurfaceCallback()
    /**
     * Uses the constructing thread's looper, or the main looper if that thread has none; stuck
     * checks, surface events and error notifications all run on this handler.
     */
    private val handler: Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    /**
     * Receives video while no valid display surface is attached; it is released together with the
     * player in releasePlayer.
     */
    private var placeholderSurface: PlaceholderSurface = PlaceholderSurface.newInstanceV17(context, false)
    /**
     * Null means closed (see isClosed); releasePlayer clears it, so the player is released at most
     * once.
     */
    @Volatile
    private var player: ExoPlayer? = null

    /**
     * Stays false until the constructor has finished; notifyError uses it to decide whether to
     * also send onPlaybackEvent.
     */
    private var initialized = false
    /**
     * The -1 start value means the first check in READY state only records the position and never
     * reports a stall.
     */
    private var lastPosition: Long = -1

    init {
        val trackSelector: DefaultTrackSelector
        val ds: DefaultDataSource.Factory
        // Data source for Exo Player
        app.networkMonitor.createDataSourceFactory().also {
            // Wraps the network monitor's factory so the player's HTTP loads go through it; the
            // same factory is registered with the monitor under the name "ExoPlayer".
            ds = DefaultDataSource.Factory(context, it)
            app.networkMonitor.registerFactory("ExoPlayer", it)
        }

        // Adaptive track selection
        trackSelector = DefaultTrackSelector(context, AdaptiveTrackSelection.Factory())

        // Extension decoders are preferred over the platform ones, and decoder fallback lets the
        // player try another decoder if the first one fails to initialise.
        player = ExoPlayer.Builder(context, DefaultRenderersFactory(context).apply {
            setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
            setEnableDecoderFallback(true)
        })
            .setTrackSelector(trackSelector)
            .setLoadControl(
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        /*minBufferMs*/6_000,
                        /*maxBufferMs*/20_000,
                        /*bufferForPlaybackMs*/1_000,
                        /*bufferForPlaybackAfterRebufferMs*/2_000
                    )
                    .build()
            )
            .build()

        // toASCIIString percent-encodes any non-ASCII characters, so Uri.parse receives a plain
        // ASCII string.
        val uri = Uri.parse(endpoint.uri.toASCIIString())
        val mediaItem = MediaItem.fromUri(uri)
        val mediaSource: MediaSource = when (endpoint) {
            is HLSStreamEndpoint ->
                HlsMediaSource.Factory(ds)
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(mediaItem)

            else ->
                ProgressiveMediaSource.Factory(ds).createMediaSource(mediaItem)
        }

        // With playWhenReady set before prepare, playback begins on its own once the buffer is
        // ready, and onPlayerStateChanged then reports READY.
        player?.run {
            setMediaSource(mediaSource)
            addListener(playerListener)
            playWhenReady = true
            prepare()
        }

        initialized = true

        // Periodically check whether playback is stuck.
        scheduleStuckCheck()
    }

    private fun applyVideoSurface() {
        if (!isClosed && (surfaceHolder?.surface?.isValid == true)) {
            player?.setVideoSurface(surfaceHolder?.surface)
        }
    }

    /**
     * Example: while the player is READY, a check reads position 12000 and the next check 5 s
     * later still reads 12000, so the player is released with a stall error. Checks made while the
     * player is buffering neither compare nor update lastPosition.
     */
    private fun checkPlaybackStuck() {
        if (player?.playbackState == Player.STATE_READY) {
            val currentPosition = player?.currentPosition ?: return
            if (currentPosition == lastPosition) {
                releasePlayer(Exception("The playback is being stuck!"), async = false)

                return
            }

            lastPosition = currentPosition
        }
    }

    private fun scheduleStuckCheck() {
        handler.postDelayed({ runStuckCheck() }, STUCK_CHECK_INTERVAL_MILLIS)
    }

    /**
     * Rescheduling in finally keeps the check alive even if checkPlaybackStuck throws. After
     * release, player is null and the check is no longer rescheduled.
     */
    private fun runStuckCheck() {
        try {
            checkPlaybackStuck()
        } finally {
            if (!isClosed) {
                scheduleStuckCheck()
            }
        }
    }

    /**
     * Only the first call releases the player and reports a non-null cause, because player is then
     * null. close passes a null cause, so closing reports nothing. The placeholder surface is
     * released on every call.
     */
    private fun releasePlayer(cause: Throwable?, async: Boolean) {
        player?.let {
            it.release()
            player = null
            cause?.let { HandlerPoster.dispatch(handler, { notifyError(it) }, async) }
        }

        placeholderSurface.release()
    }

    /**
     * onPlaybackStopped is always sent; onPlaybackEvent carries the error as well only if
     * construction had not yet finished.
     */
    private fun notifyError(error: Throwable) {
        if (!initialized) {
            callback?.onPlaybackEvent(this@ExoLiveStreamPlayback, error)
        }

        callback?.onPlaybackStopped(this@ExoLiveStreamPlayback, error)
    }

    /**
     * Reports readiness as an event with a null error, and sends nothing once the player has been
     * released.
     */
    private fun notifyReady() {
        if (!isClosed) {
            callback?.onPlaybackEvent(this, null)
        }
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        // ExoPlayer has a single volume, so the two channels are averaged: left 1.0 and right 0.0
        // give 0.5.
        player?.setVolume((leftVolume + rightVolume) / 2)
    }

    override fun close() {
        releasePlayer(cause = null, async = false)
    }

    override fun setCallback(callback: LiveStreamPlayback.Callback) {
        this.callback = callback
    }

    /**
     * Does nothing after close or when the same holder is passed again; otherwise the surface
     * callback moves from the old holder to the new one.
     */
    override fun setDisplay(holder: SurfaceHolder?) {
        if (isClosed || surfaceHolder == holder) {
            return
        }

        surfaceHolder?.removeCallback(surfaceCallback)
        surfaceHolder = holder

        if (holder != null) {
            holder.addCallback(surfaceCallback)
            applyVideoSurface()
        } else {
            // With a null holder, the player is released with an error if background playback is
            // restricted; otherwise video goes to the placeholder surface so playback can
            // continue.
            if (EventBusRegistry.isBackgroundRestricted()) {
                releasePlayer(LiveStreamPlayback.BackgroundPlaybackUnsupportedException(), async = true)
            } else {
                player?.setVideoSurface(placeholderSurface)
            }
        }
    }

    val isClosed: Boolean
        get() = player == null

    companion object {
        private const val STUCK_CHECK_INTERVAL_MILLIS = 5_000L
    }

    /**
     * Most of these overrides only log; the READY state triggers notifyReady, and a player error
     * releases the player.
     */
    inner class PlayerListener : Player.Listener {
        @Deprecated("Deprecated in Java")
        override fun onLoadingChanged(isLoading: Boolean) {
            val status = if (isLoading) "" else " not"
            AppLogger.logInfo("ExoPlayer is $status loading")
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            AppLogger.logInfo("ExoPlayer playback parameters changed (speed: ${playbackParameters.speed}, pitch: ${playbackParameters.pitch})")
        }

        @Deprecated("Deprecated in Java")
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_IDLE -> AppLogger.logInfo("ExoPlayer idle")
                Player.STATE_BUFFERING -> AppLogger.logInfo("ExoPlayer buffering")
                Player.STATE_READY -> {
                    AppLogger.logInfo("ExoPlayer ready")
                    // This can fire more than once, for example each time the player returns to
                    // READY after a rebuffer, so the callback may get several ready events.
                    if (playWhenReady) {
                        notifyReady()
                    }
                }

                Player.STATE_ENDED -> AppLogger.logInfo("ExoPlayer ended")
            }
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            AppLogger.logInfo("ExoPlayer video size changed : ${videoSize.width}x${videoSize.height}\n${videoSize.unappliedRotationDegrees}\n${videoSize.pixelWidthHeightRatio}")
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            val info = when (repeatMode) {
                Player.REPEAT_MODE_OFF -> "OFF"
                Player.REPEAT_MODE_ONE -> "ONE"
                Player.REPEAT_MODE_ALL -> "ALL"
                else -> ""
            }
            AppLogger.logInfo("ExoPlayer repeat mode changed : $info")
        }

        override fun onTracksChanged(tracks: Tracks) {
            AppLogger.logInfo("ExoPlayer track changed")
        }

        /**
         * Any player error ends this playback: the player is released and the error is reported as
         * a stop.
         */
        override fun onPlayerError(error: PlaybackException) {
            AppLogger.logFormatted("[EXOPLAYER] ${error.errorCodeName}: ${error.message}")
            releasePlayer(error, async = false)
        }
    }

    /**
     * Surface events are re-posted to the handler, so the player is only touched on the handler's
     * thread; each handler first checks that the event is for the holder currently set.
     */
    inner class SurfaceCallback : SurfaceHolder.Callback {
        fun refreshIfCurrent(holder: SurfaceHolder) {
            if (holder === surfaceHolder) {
                applyVideoSurface()
            }
        }

        /**
         * Runs after the surface is destroyed: it switches the player to the placeholder surface,
         * or releases the player if background playback is restricted.
         */
        fun applySurfaceIfCurrent(holder: SurfaceHolder) {
            if (!isClosed && surfaceHolder == holder) {
                if (EventBusRegistry.isBackgroundRestricted()) {
                    releasePlayer(LiveStreamPlayback.BackgroundPlaybackUnsupportedException(), async = false)
                } else {
                    player?.setVideoSurface(placeholderSurface)
                }
            }
        }

        /**
         * Size and format changes are ignored; only creation and destruction change which surface
         * the player uses.
         */
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            /* no-op */
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            // If the handler's thread has already ended, nothing is posted.
            if (!handler.looper.thread.isAlive) {
                return
            }

            HandlerPoster.post(handler) { refreshIfCurrent(holder) }
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            if (!handler.looper.thread.isAlive) {
                return
            }

            HandlerPoster.post(handler) { applySurfaceIfCurrent(holder) }
        }
    }
}
