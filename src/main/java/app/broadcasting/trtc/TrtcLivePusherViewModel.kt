/*
 * Holds the state of a TRTC live push as flows: camera or radio mode, mute, flag, entered, origin
 * endpoint, quality tier, collaboration and premium. Mode, collaboration and premium combine into
 * whether video is required, and a 3-second delay before dropping video gives the sending flag.
 * The quality tier sets the encoder parameters, the video size and the mix canvas, and the origin
 * endpoint fills the room-entry parameters and the local mix user. The builder methods read these
 * values when called, so later changes only apply to objects built afterwards.
 */
package app.broadcasting.trtc

import android.util.Size
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudDef.TRTCMixUser
import com.tencent.trtc.TRTCCloudDef.TRTCParams
import com.tencent.trtc.TRTCCloudDef.TRTCTranscodingConfig
import com.tencent.trtc.TRTCCloudDef.TRTCVideoEncParam
import video.TrtcAudioState
import jp.obtarel.showroom.data.source.remote.net.value.OriginEndpoint
import jp.obtarel.showroom.pref.LiveRoomPref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import quality.Bitrate3GPreset
import quality.LimitedPreset
import quality.QualityPreset

class TrtcLivePusherViewModel(
    private val liveRoomPref: LiveRoomPref,
) : ViewModel() {

    companion object

    // broadcast state
    val broadcastState = MutableStateFlow<CaptureState>(CaptureState.ReadByteZeroError)

    private val originEndpoint = MutableStateFlow<OriginEndpoint?>(null)
    val originEndpointFlow: StateFlow<OriginEndpoint?> = originEndpoint.asStateFlow()

    // mode
    val mode = MutableStateFlow(if (liveRoomPref.isRadioModeEnabled().get()) CameraMode.Radio else CameraMode.Camera)

    // quality
    val quality = MutableStateFlow(TrtcAudioState.HIGH)
    private var userId = ""
    private val entered = MutableStateFlow(false)
    val enteredFlow = entered.asStateFlow()
    /**
     * A shared flow with no replay, so a camera-switch request emitted while nothing collects is
     * dropped rather than kept for a later collector.
     */
    private val switchCameraRequests = MutableSharedFlow<Unit>()
    val switchCameraFlow = switchCameraRequests.asSharedFlow()
    private val mute = MutableStateFlow(false)
    val muteFlow = mute.asStateFlow()
    private val flag = MutableStateFlow(false)
    val flagFlow = flag.asStateFlow()
    var cameraId = ""

    private val collaborating = MutableStateFlow(false)
    private val premium = MutableStateFlow(false)

    /**
     * Video is required in camera mode, or in radio mode only while collaborating or premium. The
     * initial value looks only at mode because collaborating and premium both start false.
     */
    val videoRequired = combine(
        mode,
        collaborating,
        premium,
    ) { mode, collaborating, premium -> mode == CameraMode.Camera || collaborating || premium }
        .stateIn(viewModelScope, SharingStarted.Eagerly, mode.value == CameraMode.Camera)

    // When video is no longer required, wait 3 seconds before emitting it

    val shouldSendVideo: StateFlow<Boolean> = videoRequired.transformLatest { required ->
        if (!required) {
            // transformLatest cancels this pending delay when a new value arrives. For example,
            // switching to radio at 0 s and starting a collaboration at 1 s means false is never
            // emitted. A change to true is emitted at once.
            delay(3000L)
        }
        emit(required)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, videoRequired.value)

    fun setMode(mode: CameraMode) {
        this.mode.value = mode
    }

    fun setMute(mute: Boolean) {
        this.mute.value = mute
    }


    fun setFlag(flag: Boolean) {
        this.flag.value = flag
    }

    fun setOriginEndpoint(originEndpoint: OriginEndpoint) {
        this.originEndpoint.value = originEndpoint
    }

    fun setPremium(premium: Boolean) {
        this.premium.value = premium
    }
    /**
     * Derived from the current quality tier on every read, so it follows updateQuality.
     */
    val videoSize: Size
        get() = Size(quality.value.videoWidth, quality.value.videoHeight)

    /**
     * Maps a preset to a tier: Bitrate3GPreset gives MIDDLE, LimitedPreset gives LOW and anything
     * else gives HIGH. If a preset matches both types, the first branch wins.
     */
    fun updateQuality(preset: QualityPreset) {
        when (preset) {
            is Bitrate3GPreset -> {
                quality.value = TrtcAudioState.MIDDLE
            }

            is LimitedPreset -> {
                quality.value = TrtcAudioState.LOW
            }
            // any other preset
            else -> {
                quality.value = TrtcAudioState.HIGH
            }
        }
    }

    fun setEntered(entered: Boolean) {
        this.entered.value = entered
    }

    fun isEntered() = entered.value

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun switchCamera() {
        // emit suspends, so each request is sent from its own coroutine in viewModelScope.
        viewModelScope.launch {
            switchCameraRequests.emit(Unit)
        }
    }

    fun createVideoEncParam(): TRTCVideoEncParam {
        val encParam = TRTCVideoEncParam()
        encParam.videoFps = 30
        encParam.videoBitrate = quality.value.videoBitrate
        // The floor stays fixed while the target bitrate follows the tier, and enableAdjustRes
        // lets the SDK lower the resolution under poor network conditions.
        encParam.minVideoBitrate = 300
        encParam.videoResolution = quality.value.videoResolution
        encParam.enableAdjustRes = true // allow the SDK to adjust the resolution
        return encParam
    }

    fun createTrtcParams(): TRTCParams {
        val params = TRTCParams()
        params.privateMapKey = originEndpoint.value?.private_map_key
        // With no endpoint set, the app ID falls back to 0 and the other fields are left null.
        params.sdkAppId = originEndpoint.value?.sdkappid ?: 0
        params.userId = originEndpoint.value?.userid
        params.userSig = originEndpoint.value?.usersig
        params.strRoomId = originEndpoint.value?.trtc_room_id
        return params
    }

    /**
     * Splits the canvas into two halves. For a width of 1280, the local user gets x 0 with width
     * 640 and the remote user gets x 640 with width 640, both at full height.
     */
    fun buildTranscodingConfig(remoteUserId: String): TRTCTranscodingConfig {
        val config = TRTCTranscodingConfig()

        // Canvas width/height of the mixed stream
        config.videoWidth = quality.value.videoWidth
        config.videoHeight = quality.value.videoHeight
        config.videoBitrate = quality.value.videoBitrate // Overall bit rate of the streaming
        config.videoFramerate = 30 // Video frame rate

        val mixUsers = ArrayList<TRTCMixUser>()

        // The local user's video on the left half
        val originMixUser = TRTCMixUser()
        // User ID
        originMixUser.userId = originEndpoint.value?.userid ?: ""

        // The remote user's zOrder is one higher, so the remote image is drawn above the local one
        // if they overlap.
        originMixUser.zOrder = 1
        originMixUser.x = 0
        originMixUser.y = 0
        originMixUser.width = quality.value.videoWidth/2
        originMixUser.height = quality.value.videoHeight
        // The primary image of the host
        originMixUser.streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG
        mixUsers.add(originMixUser)

        // The collaborator's video on the right half
        val remoteMixUser = TRTCCloudDef.TRTCMixUser()

        // User ID
        remoteMixUser.userId = remoteUserId
        remoteMixUser.zOrder = originMixUser.zOrder + 1

        remoteMixUser.x = quality.value.videoWidth/2
        remoteMixUser.y = 0
        remoteMixUser.width = quality.value.videoWidth /2
        remoteMixUser.height = quality.value.videoHeight

        // The collaborator's primary image
        remoteMixUser.streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG

        // Mix input type: 2 while the flag is set, otherwise 1
        remoteMixUser.inputType = if (flagFlow.value){
            2
        }else{
            1
        }
        mixUsers.add(remoteMixUser)

        config.mixUsers = mixUsers

        return config
    }

    fun setBroadcastState(state: CaptureState) {
        broadcastState.value = state
    }

    /**
     * Feeds videoRequired, so ending a collaboration in radio mode stops video only after the
     * 3-second delay.
     */
    fun setCollaborating(collaborating: Boolean) {
        this.collaborating.value = collaborating
    }

}
