/*
 * Holds immutable FLV playback settings: whether playback waits for a keyframe, and separate
 * latency values for the video and audio tracks.
 */
package com.obtarel.showroom.flvplayback;

public class FLVPlaybackConfig {
    private final boolean playsAfterKeyframeCome;
    private final long videoTrackLatency;
    private final long audioTrackLatency;

    public FLVPlaybackConfig(boolean playsAfterKeyframeCome, long videoTrackLatency, long audioTrackLatency) {
        this.playsAfterKeyframeCome = playsAfterKeyframeCome;
        this.videoTrackLatency = videoTrackLatency;
        this.audioTrackLatency = audioTrackLatency;
    }

    public boolean playsAfterKeyframeCome() {
        return playsAfterKeyframeCome;
    }

    public long getVideoTrackLatency() {
        return videoTrackLatency;
    }

    public long getAudioTrackLatency() {
        return audioTrackLatency;
    }

    /**
     * The default waits for a keyframe and uses zero for both latencies; each call builds a new
     * instance.
     */
    static public FLVPlaybackConfig getDefaultConfig() {
        return new FLVPlaybackConfig(true, 0, 0);
    }
}
