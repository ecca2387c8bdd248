/*
 * Declares a closeable publisher that takes separate video and audio SampleSources and reports
 * crashes through its Callback.
 */
package com.obtarel.showroom.flvplayback;

public interface FLVPublisher extends Closeable {
    void setVideoSource(SampleSource source);
    void setAudioSource(SampleSource source);
    void setCallback(Callback listener);

    interface Callback {
        void onCrash(FLVPublisher publisher, Throwable cause);
    }
}
