/*
 * Declares an FLV playback controller that plays an RTMPEndpoint onto a SurfaceHolder, can be
 * stopped and closed without a checked exception, and also carries PlaybackOptions and
 * LooperAware. It reports video size changes, start, end and crashes through a Callback.
 */
package com.obtarel.showroom.flvplayback;

import android.view.SurfaceHolder;

import com.obtarel.showroom.flvplayback.impl.PlaybackOptions;
import com.obtarel.showroom.flvplayback.impl.ThreadingPolicy;
import com.obtarel.showroom.flvplayback.profile.PlaybackProfile;

public interface FLVPlayback extends Closeable, PlaybackOptions, ThreadingPolicy.LooperAware {
    void setCallback(Callback callback);
    PlaybackProfile queryPlaybackProfile();
    void play(RTMPEndpoint endpoint);
    void stop();
    void setDisplay(SurfaceHolder holder);

    /**
     * onPlaybackEnded and onCrash both receive a Throwable cause along with the playback that
     * raised them.
     */
    interface Callback {
        void onVideoSizeChanged(FLVPlayback playback, Size videoSize);
        void onPlaybackBegan(FLVPlayback playback);
        void onPlaybackEnded(FLVPlayback playback, Throwable cause);
        void onCrash(FLVPlayback playback, Throwable cause);
    }
}
