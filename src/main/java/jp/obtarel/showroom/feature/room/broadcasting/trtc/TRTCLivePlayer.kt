/*
 * A bound service that owns one live-stream player and keeps playback running while the app is in
 * the background. The player is created in onCreate. Clients that bind to the service attach a
 * SurfaceView and an observer, then start, restart or stop a stream URL. The last URL that was
 * started is kept so that restartPlay can replay it. An ongoing foreground notification has a
 * close action aimed at MediaPlayerService_. A count of bound clients makes the service stop
 * itself when the last client unbinds, and removing the task or destroying the service also stops
 * playback.
 */
package jp.obtarel.showroom.feature.room.broadcasting.trtc

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.util.Log
import android.view.SurfaceView
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import jp.obtarel.showroom.util.service.BasicLocalBinder
import com.tencent.live2.V2TXLivePlayerObserver
import com.tencent.live2.impl.V2TXLivePlayerImpl
import app.gl3.EglHelper
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.MediaPlayerService_
import app.util3.DeviceUtils

class TRTCLivePlayer : Service() {

    /**
     * Assigned in onCreate. Every method except stopPlayer uses it without checking, so callers
     * must wait until the service has been created.
     */
    private lateinit var player: V2TXLivePlayerImpl
    /**
     * Kept only so that stopStream can clear whatever is still drawn on this surface after
     * playback stops.
     */
    private var renderView: SurfaceView? = null
    /**
     * Incremented in onBind and decremented in onUnbind. When it reaches zero, the service stops
     * itself.
     */
    private var clientCount = 0
    private val binder = BasicLocalBinder(this)
    /**
     * The URL last passed to startStream, which restartPlay plays again.
     */
    private var streamUrl = ""

    /**
     * Replaces any view and observer bound earlier, so only the latest caller receives render
     * output and player events.
     */
    fun bindRenderView(videoView: SurfaceView, observer: V2TXLivePlayerObserver) {
        renderView = videoView
        player.setRenderView(videoView)
        player.setObserver(observer)
    }

    fun buildNotification(roomName: String): Notification {
        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front instead
        // of stacking a new copy on top of it.
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0 before this one
        // is created.
        val pendingIntentFlags = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val pendingConsIntent =
            PendingIntent.getActivity(applicationContext, 0, intent, pendingIntentFlags)

        // Stop background playback action
        val stopIntent = Intent(this, MediaPlayerService_::class.java).apply {
            action = "jp.obtarel.showroom.STOP_MEDIA"
        }
        val stopFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        // The close action is sent to MediaPlayerService_ with the STOP_MEDIA action, not to this
        // service.
        val stopPendingIntent = PendingIntent.getService(this, 268435456, stopIntent, stopFlags)

        val channelId = getString(R.string.NOTIFICATION_CHANNEL_ID_MEDIA_PLAYER_SERVICE)
        val builder = NotificationCompat.Builder(applicationContext, channelId)
            .setOngoing(true)
            .setContentIntent(pendingConsIntent)
            .setSmallIcon(R.drawable.ic_notification_play)
            .setColor(ContextCompat.getColor(applicationContext, R.color.sr_primary))
            .setContentTitle(roomName)
            .setContentText(getString(R.string.L_BACKGROUND_PLAYBACK_NOTIFICATION_TEXT))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .addAction(R.drawable.ic_close_white_24dp, getString(R.string.L_CLOSE), stopPendingIntent)
        
        // On Android 12 and later, the system may delay a foreground service notification, so this
        // asks for it to be shown immediately.
        if (DeviceUtils.isAndroid12OrLater()) {
            builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        }
        val notification = builder.build()

        return notification
    }

    /**
     * Uses notification id 101. If the system refuses foreground status, the service stops itself
     * instead of running without it.
     */
    fun startForegroundNotification(roomName: String) {
        val notification = buildNotification(roomName)
        try {
            if (DeviceUtils.isAndroid10OrLater()) {
                // From Android 10, the media playback foreground type is passed along with the
                // notification.
                startForeground(101, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
            } else {
                startForeground(101, notification)
            }
        } catch (e: IllegalStateException) {
            Log.w("TRTCLivePlayer", "Cannot start foreground service from background", e)
            stopSelf()
        }
    }
    fun startStream(streamingUrl: String) {
        player.startLivePlay(streamingUrl)
        // Stored after playback starts so that restartPlay can reuse the same URL.
        streamUrl = streamingUrl
        Log.d("TAG", "TRTCLivePlayer StartLive $streamingUrl")
    }

    fun stopStream() {
        Log.d("TAG", "StopLive")
        player.stopPlay()
        renderView?.let {
            // Clears the surface so the view does not keep showing the last decoded frame.
            EglHelper.clearSurface(it.holder)
        }
        // Removes the notification, but the service keeps running while clients remain bound.
        stopForeground(true)
    }

    fun stopPlayer() {
        // Guarded because it also runs from onDestroy and onTaskRemoved.
        if (this::player.isInitialized) {
            player.stopPlay()
        }
    }

    /**
     * Stops and then starts the same stored URL, which reconnects the stream.
     */
    fun restartPlay() {
        player.stopPlay()
        player.startLivePlay(streamUrl)
    }

    override fun onBind(intent: Intent?): IBinder {
        clientCount++
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        player = V2TXLivePlayerImpl(applicationContext)
        Log.d("TAG", "TRTC_LIVE_PLAYER_CREATE")
    }

    override fun onDestroy() {
        Log.d("TAG", "TRTC_LIVE_PLAYER_DESTROY")
        stopPlayer()
        stopForeground(true)
        super.onDestroy()
    }

    /**
     * Runs when the user removes the app's task. Playback and the service both end, even if
     * clients are still bound.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        stopPlayer()
        stopSelf()
        super.onTaskRemoved(rootIntent)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        clientCount--
        Log.d("MyService", "Client unbound. count = $clientCount")
        if (clientCount == 0) {
            Log.d("MyService", "[ TRTCLivePlayer ] stopSelf")
            stopSelf()
        }
        return super.onUnbind(intent)
    }
}
