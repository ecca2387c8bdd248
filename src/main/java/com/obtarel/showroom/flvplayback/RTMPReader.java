package com.obtarel.showroom.flvplayback;

import com.obtarel.showroom.flvplayback.impl.PlaybackOptions;
import com.obtarel.showroom.flvplayback.impl.ThreadingPolicy;

import java.nio.ByteBuffer;

/**
 * Decodes incoming bytes into Sample objects and buffers them per each track.
 */
public interface RTMPReader extends ByteProcessor, PlaybackOptions, ThreadingPolicy.Fragile {
    /**
     * Sequentially dequeue the buffered RTMP sample stream(s) from the media
     */
    void dequeueSample(int trackIndex, ByteBuffer buffer);

    /**
     * Does not dequeue the buffered sample.
     * @param trackIndex track
     */
    Sample getLastSample(int trackIndex);
}
