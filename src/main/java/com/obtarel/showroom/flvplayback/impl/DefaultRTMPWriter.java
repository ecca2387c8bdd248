/*
 * Sends samples out over RTMP through native code. The constructor turns the server URL, app name
 * and stream name into a native handle, and each written sample is passed on with its timing,
 * flags and the readable part of its buffer.
 */
package com.obtarel.showroom.flvplayback.impl;

import media.flv.core.io.RtmpConfig;
import media.flv.core.io.SampleInfo;
import media.flv.core.io.SampleWriter;

import java.nio.ByteBuffer;

public class DefaultRTMPWriter extends SampleIO implements SampleWriter {
    public DefaultRTMPWriter(RtmpConfig config) {
        // Concatenating with an empty string turns a null getter result into the text "null", so
        // native code never receives a null string.
        super(createOpaque("" + config.getServerUrl(), "" + config.getAppName(), "" + config.getStreamName()));
    }

    @Override
    public void writeSample(int trackType, SampleInfo sampleInfo, ByteBuffer byteBuffer) {
        // Only the bytes between position and limit are sent: position 4 and limit 20 give offset
        // 4 and length 16. The buffer's position is not moved here.
        offerSample(this.opaque, trackType, sampleInfo.getTimestamp(), sampleInfo.getCompositionOffset(), sampleInfo.getFlags(), byteBuffer, byteBuffer.position(), byteBuffer.remaining());
    }

    public static native long createOpaque(String serverUrl, String appName, String streamName);

    public static native void offerSample(long opaque, int trackType, long timestamp, long compositionOffset, long flags, ByteBuffer byteBuffer, int offset, int length);
}
