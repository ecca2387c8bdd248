package com.obtarel.showroom.flvplayback;

import android.view.SurfaceHolder;

import com.obtarel.showroom.flvplayback.impl.PlaybackOptions;
import com.obtarel.showroom.flvplayback.impl.ThreadingPolicy;
import com.obtarel.showroom.flvplayback.profile.PlaybackProfile;

/**
 * Closing, playback options and looper access come from the extended interfaces; events go to the
 * callback.
 */
public interface FLVPlayback extends Closeable, PlaybackOptions, ThreadingPolicy.LooperAware {
    void setCallback(FLVPlayback$Callback callback);
    PlaybackProfile queryPlaybackProfile();
    void play(RTMPEndpoint endpoint);
    void stop();
    void setDisplay(SurfaceHolder holder);
}
