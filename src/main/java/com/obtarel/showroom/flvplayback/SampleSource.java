/*
 * Defines how a source is opened at a start position and returns a handle. It then reports each
 * sample, with its track type, sample info and data buffer, or an error to a listener, naming the
 * handle in each call.
 */
package com.obtarel.showroom.flvplayback;

import media.flv.core.io.MediaHandle;
import media.flv.core.io.SampleInfo;

import java.nio.ByteBuffer;

public interface SampleSource {

    public interface SourceHandle extends MediaHandle {
    }

    public interface SourceListener {
        void onError(SourceHandle handle, Throwable error);

        void onSample(SourceHandle handle, int trackType, SampleInfo sampleInfo, ByteBuffer byteBuffer);
    }

    public class ReopenRequiredException extends Exception {
    }

    SourceHandle openSource(SourceListener sourceListener, double startPosition);
}
