package com.obtarel.showroom.flvplayback;

import java.nio.ByteBuffer;

/**
 * This interface is used by SamplePlayers to request the data needed for playback
 * and to report their state.
 */
public interface SamplePlayerDelegate {
    /**
     * Passed to onReport when the audio latency could not be obtained.
     */
    public final static int CODE_FAILED_TO_GET_AUDIO_LATENCY = 1;

    /**
     * Returns the buffered sample of the track without dequeuing it.
     */
    Sample getLastSample(SamplePlayer player, int trackIndex);

    /**
     * Dequeues the next sample of the track into the buffer.
     */
    void dequeueSample(SamplePlayer player, int trackIndex, ByteBuffer sampleBuffer);

    /**
     * Carries no size; read it from the player.
     */
    void onVideoSizeChanged(SamplePlayer player);

    void onCrash(SamplePlayer player, Throwable cause);

    void onReport(SamplePlayer player, int code, Object detail);
}
