// Plain stand-in for Tencent TRTC's TRTCCloudDef (the real-time audio/video SDK can't be had):
// the constants and parameter holders the app's code fills in, no more.
package com.tencent.trtc;

import java.util.ArrayList;

public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_AUDIO_QUALITY_MUSIC = 3;
    public static final int TRTC_VIDEO_PIXEL_FORMAT_Texture_2D = 2;
    public static final int TRTC_VIDEO_BUFFER_TYPE_TEXTURE = 3;
    public static final int TRTC_VIDEO_RESOLUTION_256_144 = 1;
    public static final int TRTC_VIDEO_RESOLUTION_640_360 = 2;
    public static final int TRTC_VIDEO_RESOLUTION_960_540 = 3;

    /**
     * Unlike the SDK's TRTCParams, which also has a numeric roomId, a role and more fields, this
     * holds only these five.
     */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public String strRoomId;
        public String privateMapKey;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoFps;
        public int videoBitrate;
        public int minVideoBitrate;
        public boolean enableAdjustRes;
    }

    public static class TRTCMixUser {
        public String userId;
        public int x, y, width, height, zOrder, streamType, inputType;
    }

    public static class TRTCTranscodingConfig {
        public int videoWidth, videoHeight, videoBitrate, videoFramerate;
        public ArrayList<TRTCMixUser> mixUsers;
    }

    public static class TRTCAudioFrame {
        public byte[] data;
        public int sampleRate;
        public int channel;
        public long timestamp;
    }

    public static class TRTCTexture {
        public int textureId;
        public android.opengl.EGLContext eglContext14;
    }

    public static class TRTCVideoFrame {
        public int pixelFormat, bufferType, width, height;
        public TRTCTexture texture;
        public long timestamp;
    }
}
