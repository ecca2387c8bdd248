// Plain stand-in for Tencent TRTC's TRTCCloud (the real-time audio/video SDK and its servers can't
// be had): it keeps the shared instance, its listeners, the room it entered, the other room it connected to and the last
// custom audio and video frames handed to it; nothing is sent or received. The end of a connection to another room goes
// to the application's server, as TRTC's event callback tells it: from the other room connected or, on the side that
// connected none, from the room it entered.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.tencent.liteav.device.TXDeviceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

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
    /** The other room connected last, as ConnectOtherRoom got it; null before and after DisconnectOtherRoom. */
    private String connectedOtherRoom;
    /** The application's event callback (one server per application): it gets the other room's ConnectOtherRoom
     *  parameter when the connection to that room ends, or the entered room's id as {"strRoomId":...} when this side
     *  connected none; none until a server sets it. */
    public static volatile Consumer<String> otherRoomDisconnected;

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

    public void ConnectOtherRoom(String param) { connectedOtherRoom = param; }

    public String getConnectedOtherRoom() { return connectedOtherRoom; }

    public void DisconnectOtherRoom() {
        Consumer<String> callback = otherRoomDisconnected;
        String room = connectedOtherRoom != null ? connectedOtherRoom
                : enteredRoom != null ? "{\"strRoomId\":\"" + enteredRoom.strRoomId + "\"}" : null;
        if (callback != null && room != null) callback.accept(room);
        connectedOtherRoom = null;
    }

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
