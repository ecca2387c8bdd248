// Plain stand-in for Tencent TRTC's TRTCCloud (the real-time audio/video SDK and its servers can't
// be had): it keeps the shared instance, its listeners, the room it entered and the last custom audio and video frames
// handed to it; nothing is sent or received.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.tencent.liteav.device.TXDeviceManager;

import java.util.ArrayList;
import java.util.List;

public class TRTCCloud {
    private static TRTCCloud shared;
    private final List<TRTCCloudListener> listeners = new ArrayList<>();
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    /** The room entered last, as enterRoom got it; null before enterRoom and after exitRoom. */
    private TRTCCloudDef.TRTCParams enteredRoom;
    /** The last custom audio frame handed to sendCustomAudioData; null before the first. */
    private volatile TRTCCloudDef.TRTCAudioFrame lastAudioFrame;
    /** The last custom video frame handed to sendCustomVideoData; null before the first. */
    private volatile TRTCCloudDef.TRTCVideoFrame lastVideoFrame;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (shared == null) shared = new TRTCCloud();
        return shared;
    }

    public static synchronized void destroySharedInstance() { shared = null; }

    public static long generateCustomPTS() { return SystemClock.elapsedRealtime(); }

    public void addListener(TRTCCloudListener listener) { listeners.add(listener); }

    public TXDeviceManager getDeviceManager() { return deviceManager; }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) { enteredRoom = params; }

    public TRTCCloudDef.TRTCParams getEnteredRoom() { return enteredRoom; }

    public void exitRoom() { enteredRoom = null; }

    public void ConnectOtherRoom(String param) {}

    public void DisconnectOtherRoom() {}

    public void callExperimentalAPI(String json) {}

    public void enableCustomAudioCapture(boolean enable) {}

    public void enableCustomVideoCapture(int streamType, boolean enable) {}

    public void sendCustomAudioData(TRTCCloudDef.TRTCAudioFrame frame) { lastAudioFrame = frame; }

    public TRTCCloudDef.TRTCAudioFrame getLastAudioFrame() { return lastAudioFrame; }

    public void sendCustomVideoData(int streamType, TRTCCloudDef.TRTCVideoFrame frame) { lastVideoFrame = frame; }

    public TRTCCloudDef.TRTCVideoFrame getLastVideoFrame() { return lastVideoFrame; }

    public void startLocalAudio(int quality) {}

    public void stopLocalAudio() {}

    public void muteLocalAudio(boolean mute) {}

    public void muteLocalVideo(int streamType, boolean mute) {}

    public void muteRemoteAudio(String userId, boolean mute) {}

    public void setAudioCaptureVolume(int volume) {}

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {}

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {}

    public void setWatermark(Bitmap image, int streamType, float x, float y, float width) {}

    public int setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType,
            TRTCCloudListener.TRTCVideoRenderListener listener) { return 0; }

    public void startRemoteView(String userId, int streamType, Object view) {}

    public void stopRemoteView(String userId, int streamType) {}
}
