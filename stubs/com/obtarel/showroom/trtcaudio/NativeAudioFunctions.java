// Plain stand-in for the app's native OpenSL ES audio engine (the JNI side of the app's native library, whose
// native code is not in the tree): no sound is captured or played. A loaded BGM counts as playing
// from its seek position on the wall clock until stopPlay; the mixed buffer it hands out is silence.
package com.obtarel.showroom.trtcaudio;

import android.os.SystemClock;

public final class NativeAudioFunctions {
    private static boolean bgmPlaying;
    private static long bgmStartedAt;
    private static long bgmSeekMs;

    private NativeAudioFunctions() {}

    public static void createSLEngine(int sampleRate, int framesPerBuffer) {}

    public static void deleteSLEngine() {}

    public static void setRecordingDeviceId(int deviceId) {}

    public static void createVoiceAudioPlayer(int micVolume, boolean loopBack) {}

    public static void deleteVoiceAudioPlayer() {}

    public static void createAudioRecorder() {}

    public static void deleteAudioRecorder() {}

    public static void createBGMAudioPlayer(String filePath, long seekTimeMs, int volume) {
        bgmSeekMs = seekTimeMs;
        bgmStartedAt = SystemClock.elapsedRealtime();
        bgmPlaying = true;
    }

    public static void deleteBGMAudioPlayer() { bgmPlaying = false; }

    public static void startPlay() {}

    public static void stopPlay() { bgmPlaying = false; }

    public static boolean isBGMPlaying() { return bgmPlaying; }

    public static long getBGMCurrentTime() {
        return bgmPlaying ? bgmSeekMs + SystemClock.elapsedRealtime() - bgmStartedAt : 0;
    }

    public static void setBGMVolume(int volume) {}

    public static void setMicVolume(int volume) {}

    public static void setLoopBack(boolean enable) {}

    public static void setReverb(int level) {}

    public static boolean ensureEnoughAudioBuffer(int size) { return true; }

    public static byte[] getAudioBuffer(int size) { return new byte[size]; }
}
