/*
 * Plays a stream into a TextureView with one ExoPlayer and reports readiness, errors and aspect
 * ratio to the listener. loadVideo creates the player on first use, attaches an HLS source and
 * prepares it, and because playWhenReady is set, playback starts once data is buffered. After an
 * error, the player is released and the next loadVideo builds a new one; soundOn is kept across
 * this, so the volume choice carries over.
 */
package app.onlive.list

import android.content.Context
import android.net.Uri
import android.view.TextureView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import analytics.AppLogger
import jp.obtarel.showroom.App
import app.net.WebUtils

class VideoPlayerController(
    private val context: Context,
    private val textureView: TextureView,
    private val listener: VideoPlayerListener
) : Player.Listener {
    private var player: ExoPlayer? = null
    private var soundOn: Boolean = false
    /**
     * One meter serves as both the bandwidth input of the HTTP factory and its transfer listener.
     */
    private val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
    /**
     * The factory is built on first use, and the application context must be App or the cast
     * throws.
     */
    private val dataSourceFactoryLazy by lazy {
        val application = context.applicationContext as App
        DefaultDataSource.Factory(
            context,
            application.networkMonitor.createHttpDataSourceFactory(
                WebUtils.buildUserAgent(),
                bandwidthMeter
            )
        )
            .setTransferListener(bandwidthMeter)
    }

    interface VideoPlayerListener {
        fun onReady()
        fun onError()
        fun onAspectRatioChanged(aspectRatio: Float)
    }

    fun setSoundEnabled(enabled: Boolean) {
        soundOn = enabled
        player?.volume = if (enabled) 1.0f else 0.0f
    }

    /**
     * Only a playing player is stopped; the player object is kept for reuse rather than released.
     */
    fun stopPlayback() {
        player?.takeIf { it.isPlaying }?.stop()
    }

    fun release() {
        player?.release()
        player = null
    }

    fun getDataSourceFactory(): DataSource.Factory = dataSourceFactoryLazy

    fun loadVideo(url: String?) {
        // Null or empty URLs are ignored, and any other content type returns without touching the
        // player or calling the listener.
        if (url.isNullOrEmpty()) return

        val uri = Uri.parse(url)
        val type = Util.inferContentType(uri)

        if (type == 2) { // HLS type
            initPlayer()
            player?.let { exoPlayer ->
                val mediaSource = HlsMediaSource.Factory(getDataSourceFactory())
                    .createMediaSource(MediaItem.fromUri(uri))
                exoPlayer.setMediaSource(mediaSource)
                exoPlayer.prepare()
                exoPlayer.volume = if (soundOn) 1.0f else 0.0f
            }
        }
    }

    /**
     * If a player already exists this returns at once, so repeated loads reuse it; extension
     * renderers are preferred over built-in ones.
     */
    fun initPlayer() {
        if (player != null) {
            return
        }

        val rendererFactory = DefaultRenderersFactory(context)
        rendererFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)

        player = ExoPlayer.Builder(context, rendererFactory).build().apply {
            addListener(this@VideoPlayerController)
            setVideoTextureView(textureView)
            seekToDefaultPosition(0)
            playWhenReady = true
            volume = if (soundOn) 1.0f else 0.0f
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        player?.let {
            // Ready is reported only while playWhenReady is set, and it fires again each time the
            // player returns to ready after buffering.
            if (it.playWhenReady && playbackState == Player.STATE_READY) {
                listener.onReady()
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        AppLogger.logInfo("Loading Error. onPlayerError, type, ${error.errorCodeName}, message : ${error.message}")
        // The player is released before the listener is notified, so a loadVideo made from onError
        // builds a new player.
        release()
        listener.onError()
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // A zero height gives 1.0; otherwise the ratio is width times pixel ratio over height, so
        // 1280 by 720 with square pixels gives about 1.78.
        val aspectRatio = if (videoSize.height == 0) {
            1.0f
        } else {
            (videoSize.width * videoSize.pixelWidthHeightRatio) / videoSize.height
        }
        listener.onAspectRatioChanged(aspectRatio)
    }
}
