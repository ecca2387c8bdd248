/*
 * Declares a ByteProcessor that accepts samples per track index, along with a buffer.
 */
package com.obtarel.showroom.flvplayback;

import java.nio.ByteBuffer;

public interface RTMPWriter extends ByteProcessor {
    void enqueueSample(int trackIndex, Sample sample, ByteBuffer buffer);
}
