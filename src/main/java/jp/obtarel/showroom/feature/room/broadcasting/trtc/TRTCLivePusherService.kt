/*
 * A lifecycle-aware bound service that runs a broadcast. It holds the shared TRTC instance and a
 * TRTCAudioEngine that captures audio and hands its frames to TRTC. initPusher must run before
 * enterRoom, because enterRoom starts capture only on an engine that already exists. enterRoom
 * rebuilds TRTC with custom video and audio capture, joins in the live scene and goes foreground
 * as a microphone service. Video arrives as GL textures through sendCustomVideoTexture.
 * startBroadcast switches audio from the engine to TRTC's own microphone capture, and
 * disconnectOtherRoom switches it back. localAudioStarted records which audio path is active so
 * that muting reaches the right one.
 */
package jp.obtarel.showroom.feature.room.broadcasting.trtc

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.opengl.EGLContext
import android.os.IBinder
import android.util.Log
import android.util.Size
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import app.broadcasting.trtc.TRTCAudioEngine
import jp.obtarel.showroom.util.service.BasicLocalBinder
import com.tencent.liteav.device.TXDeviceManager
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.broadcasting.trtc.customRenderer.gl.RemoteViewRenderer
import org.json.JSONObject
import app.util3.DeviceUtils

class TRTCLivePusherService : LifecycleService() {

    /**
     * Null until enterRoom runs. Every use goes through ?., so calls made before enterRoom do
     * nothing.
     */
    private var trtcCloud: TRTCCloud? = null
    /**
     * Created by initPusher and set back to null in onDestroy.
     */
    private var broadcaster: TRTCAudioEngine? = null

    private val binder = BasicLocalBinder(this)
    /**
     * True from startBroadcast until disconnectOtherRoom, which is the span when TRTC captures the
     * microphone itself.
     */
    private var localAudioStarted: Boolean = false

    override fun onBind(intent: Intent): IBinder {
        // LifecycleService needs the super call to dispatch its lifecycle events.
        super.onBind(intent)
        return binder
    }

    override fun onDestroy() {
        super.onDestroy()
        TRTCCloud.destroySharedInstance()
        broadcaster?.stopAudio()
        broadcaster = null
        stopForeground(true)
        Log.d("TAG", "TRTCLivePusherService destroyed")
    }

    fun enterRoom(
        trtcParams: TRTCCloudDef.TRTCParams,
        listener: TRTCCloudListener,
    ) {
        // Destroying the shared instance first means each room entry starts fresh, with no
        // listeners or settings left over from an earlier session.
        TRTCCloud.destroySharedInstance()
        trtcCloud = TRTCCloud.sharedInstance(applicationContext)
        trtcCloud?.addListener(listener)

        // With custom capture on, TRTC sends only the video frames from sendCustomVideoTexture and
        // the audio frames that the engine delivers through initPusher's callback.
        trtcCloud?.enableCustomVideoCapture(
            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, true
        )
        trtcCloud?.enableCustomAudioCapture(true)
        trtcCloud?.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
        // Does nothing if initPusher has not been called yet.
        broadcaster?.startCapture()

        if (DeviceUtils.isAndroid11OrLater()) {
            // Uses notification id 102. From Android 11, the microphone foreground type is
            // declared.
            startForeground(102, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)
        } else {
            startForeground(102, buildNotification())
        }
    }


    /**
     * Leaves trtcCloud set. The next enterRoom destroys it and creates a new one.
     */
    fun exitRoom() {
        trtcCloud?.exitRoom()
        broadcaster?.stopCapture()
        stopForeground(true)
    }
    fun startRemoteRender(userId: String, remoteViewRenderer: RemoteViewRenderer?) {
        // Frames for this user are delivered to RenderListener rather than to a view, which is why
        // startRemoteView is given a null view.
        trtcCloud?.setRemoteVideoRenderListener(
            userId,
            4,
            2,
            RenderListener(remoteViewRenderer))
        trtcCloud?.startRemoteView(
            userId,
            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,
            null
        )
    }

    fun stopRemoteView(userId: String) {
        trtcCloud?.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
    }

    fun setTranscodingConfig(config: TRTCCloudDef.TRTCTranscodingConfig?) {
        trtcCloud?.setMixTranscodingConfig(config)
    }

    fun startAudioMixing(
        audioFilePath: String,
        time: Int,
        bgmVol: Int,
        micVol: Int,
        isLoopBack: Boolean,
        reverbLevel: Int
    ) {
        broadcaster?.playKaraokeAudio(audioFilePath, time, bgmVol, micVol, isLoopBack, reverbLevel)
    }

    fun stopPreview() {
        broadcaster?.stopKaraokeAudio()
    }

    fun setMicVolume(volume: Int) {
        broadcaster?.changeKaraokeMicVolume(volume)
    }

    /**
     * The frame carries the texture id and its EGL context so that TRTC can read the texture. Its
     * timestamp comes from generateCustomPTS, the same clock the audio engine uses in initPusher.
     */
    fun sendCustomVideoTexture(
        textureId: Int,
        eglContext: EGLContext,
        videoSize: Size
    ) {
        val trtcVideoFrame = TRTCCloudDef.TRTCVideoFrame().apply {
            width = videoSize.width
            height = videoSize.height
            texture = TRTCCloudDef.TRTCTexture().apply {
                this.textureId = textureId
                eglContext14 = eglContext
            }
            pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D
            bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE
            timestamp = TRTCCloud.generateCustomPTS()
        }
        trtcCloud?.sendCustomVideoData(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, trtcVideoFrame)
    }

    fun getPushTime(): Long {
        // Returns 0 when no audio engine exists.
        return broadcaster?.getKaraokeDuration() ?: 0L
    }

    fun muteRemoteAudio(userId: String, mute: Boolean) {
        trtcCloud?.muteRemoteAudio(userId, mute)
    }

    /**
     * The engine always stores the mute state. TRTC is told only while its own local audio is
     * running; at other times the engine's audio is what gets sent.
     */
    fun setLocalAudioMuted(mute: Boolean) {
        broadcaster?.setMuted(mute)
        if (localAudioStarted) {
            trtcCloud?.muteLocalAudio(mute)
        }
    }

    fun setBeautyEnabled(enable: Boolean) {
        broadcaster?.setKaraokeLoopBack(enable)
    }

    fun setBeautyLevel(level: Int) {
        broadcaster?.setKaraokeReverb(level)
    }

    fun setBgmVolume(volume: Int) {
        broadcaster?.changeKaraokeBgmVolume(volume)
    }

    fun setVideoEncParam(videoEncParam: TRTCCloudDef.TRTCVideoEncParam) {
        trtcCloud?.setVideoEncoderParam(videoEncParam)
    }

    fun muteLocalVideo(mute: Boolean) {
        trtcCloud?.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mute)
    }

    fun setWatermark(bitmap: Bitmap?) {
        // The three numbers are the x offset, y offset and width of the watermark as fractions of
        // the video frame.
        trtcCloud?.setWatermark(bitmap, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, 0.015f, 0.897f, 0.109f)
    }

    /**
     * The engine runs in lifecycleScope, so its coroutines end with the service. The audio
     * callback reads trtcCloud at send time, so frames go to the instance from the latest
     * enterRoom and are dropped while it is null.
     */
    fun initPusher(initialMute: Boolean) {
        broadcaster = TRTCAudioEngine(
            applicationContext,
            lifecycleScope,
            {
                TRTCCloud.generateCustomPTS()
            },
            { audioFrame ->
                trtcCloud?.sendCustomAudioData(audioFrame)
                Log.d("Audio", "SendCustomAudio")
            }
        )
        broadcaster?.apply {
            setMuted(initialMute)
        }
    }



    fun buildNotification(): Notification {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val pendingContentIntent =
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val channelId = getString(R.string.NOTIFICATION_CHANNEL_ID_BROADCASTING_SERVICE)
        return NotificationCompat.Builder(this, channelId)
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_notification_rec)
            .setColor(ContextCompat.getColor(applicationContext, R.color.sr_red))
            .setContentIntent(pendingContentIntent)
            .setContentText(getString(R.string.L_BACKGROUND_BROADCAST_NOTIFICATION_TEXT))
            .setContentTitle("STAGECAST")
            .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            .build()
    }

    fun enableAudioAgc(enable: Boolean, level: Int = 100) {
        // Builds a message of the form
        // {"api":"enableAudioAGC","params":{"enable":...,"level":...}} for TRTC's experimental
        // API. The level defaults to 100.
        val apiMessage = JSONObject().apply {
            put("api", "enableAudioAGC")
            put("params", JSONObject().apply {
                put("enable", enable)
                put("level", level)
            })
        }

        trtcCloud?.callExperimentalAPI(apiMessage.toString())
    }

    fun startBroadcast(userId: String, roomId: String) {
        // An empty roomId skips the cross-room connection. A non-empty one connects this userId to
        // that room before the audio path is switched.
        if (roomId.isNotEmpty()) {
            val connectOption = JSONObject().apply {
                put("strRoomId", roomId)
                put("userId", userId)
            }
            trtcCloud?.ConnectOtherRoom(connectOption.toString())
        }

        // The engine's capture stops before custom audio is turned off, so the two audio sources
        // never feed TRTC at the same time.
        broadcaster?.stopCapture()
        trtcCloud?.enableCustomAudioCapture(false)

        trtcCloud?.deviceManager?.setSystemVolumeType(
            TXDeviceManager.TXSystemVolumeType.TXSystemVolumeTypeMedia
        )

        // TRTC's microphone starts in music quality, with automatic gain control on and capture
        // volume set to 80.
        trtcCloud?.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC)
        enableAudioAgc(true)
        trtcCloud?.setAudioCaptureVolume(80)

        // Carries over any mute that was set through the engine before the switch.
        trtcCloud?.muteLocalAudio(broadcaster?.isMuted == true)
        localAudioStarted = true
    }
    fun disconnectOtherRoom() {
        // Undoes startBroadcast in reverse order: the mix is cleared, the other room is left, mute
        // and gain control are reset, and the volume and volume type are restored. Custom audio is
        // then re-enabled before the engine resumes capture.
        trtcCloud?.setMixTranscodingConfig(null)
        trtcCloud?.DisconnectOtherRoom()
        trtcCloud?.muteLocalAudio(false)
        enableAudioAgc(false)
        trtcCloud?.stopLocalAudio()
        trtcCloud?.setAudioCaptureVolume(100)
        trtcCloud?.deviceManager?.setSystemVolumeType(
            TXDeviceManager.TXSystemVolumeType.TXSystemVolumeTypeAuto
        )
        trtcCloud?.enableCustomAudioCapture(true)
        broadcaster?.startCapture()

        localAudioStarted = false
    }

    /**
     * A static nested class that holds only the renderer, so it keeps no reference to the service.
     */
    private class RenderListener(val renderer: RemoteViewRenderer?) : TRTCCloudListener.TRTCVideoRenderListener {
        override fun onRenderVideoFrame(
            userId: String?,
            streamType: Int,
            frame: TRTCCloudDef.TRTCVideoFrame?
        ) {
            // Frames that are null, or that arrive while there is no renderer, are dropped.
            frame?.let { renderer?.setLatestFrame(it) }
        }
    }

    companion object
}
