/*
 * Exposes a native audio layer as static methods: a recorder, a background-music player and a
 * voice player, their create and delete calls, playback state, volume, reverb and loopback
 * controls.
 */
package com.obtarel.showroom.flvplayback;

public class NativeAudioFunctions {
    public static native boolean createAudioRecorder();

    public static native boolean createBGMAudioPlayer(String filePath, long startTime, int volume);

    public static native boolean createVoiceAudioPlayer(int sampleRate, boolean enabled);

    public static native void createSLEngine(int sampleRate, int bufferSize);

    public static native void deleteAudioRecorder();

    public static native boolean deleteBGMAudioPlayer();

    public static native void deleteVoiceAudioPlayer();

    public static native void deleteSLEngine();

    public static native byte[] getAudioBuffer(int size);

    public static native long getBGMCurrentTime();

    public static native boolean isBGMPlaying();

    public static native boolean isForceStopped();

    public static native void startPlay();

    public static native void stopPlay();

    public static native boolean ensureEnoughAudioBuffer(int size);

    public static native boolean setBGMVolume(int volume);

    public static native boolean setMicVolume(int volume);

    public static native boolean setReverb(int reverb);

    public static native boolean setLoopBack(boolean enabled);

    static {
        // Runs once, when the class is first initialised, so every native method above is bound
        // before its first call. If the library cannot be loaded, an UnsatisfiedLinkError is
        // thrown and the class cannot be used.
        System.loadLibrary("jni-native-audio");
    }
}
