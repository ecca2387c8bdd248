package video

import com.tencent.trtc.TRTCCloudDef
import quality.Bitrate3GPreset
import quality.LimitedPreset
import quality.QualityPreset

/**
 * The TRTC pusher's video quality: the size and bitrate of the matching quality preset (the
 * default, Bitrate3GPreset and LimitedPreset), and the encoder's resolution for that size.
 */
enum class TrtcAudioState(preset: QualityPreset, val videoResolution: Int) {
    HIGH(QualityPreset(), TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_540),
    MIDDLE(Bitrate3GPreset(), TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360),
    LOW(LimitedPreset(), TRTCCloudDef.TRTC_VIDEO_RESOLUTION_256_144);

    val videoWidth: Int = preset.maxWidth
    val videoHeight: Int = preset.maxHeight

    /** In kbps, as the TRTC encoder takes it. */
    val videoBitrate: Int = preset.videoKbps
}
