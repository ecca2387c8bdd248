package jp.obtarel.showroom.feature.room.broadcasting.trtc.customRenderer.gl

import com.tencent.trtc.TRTCCloudDef

/**
 * Keeps the collaboration partner's newest video frame for the view that draws it.
 */
class RemoteViewRenderer {
    @Volatile
    var frame: TRTCCloudDef.TRTCVideoFrame? = null
        private set

    fun setLatestFrame(frame: TRTCCloudDef.TRTCVideoFrame) {
        this.frame = frame
    }
}
