// Plain stand-in for Tencent TRTC's TRTCCloudListener (the SDK can't be had).
package com.tencent.trtc;

public abstract class TRTCCloudListener {
    public interface TRTCVideoRenderListener {
        void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame);
    }
}
