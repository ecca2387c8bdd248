package com.obtarel.showroom.flvplayback;

import java.nio.ByteBuffer;

/**
 * Transfers bytes from one buffer to the other.
 */
public interface ByteProcessor {
    /**
     * Performs the encoding/decoding job on incoming/outgoing ByteBuffer and decides to continue
     * processing the next bytes
     * @return true if wishes to continue processing the next bytes
     */
    boolean proceed();

    /**
     * Acquires the input buffer that the caller can fill.
     * @return the buffer that will be used on processing.
     */
    ByteBuffer getIncomingBytes();

    /**
     * Acquires the output buffer that the caller can read from.
     * @return the buffer that will be used on processing.
     */
    ByteBuffer getOutgoingBytes();
}
