/*
 * Declares a closeable, looper-aware player that is given a SamplePlayerDelegate and renders to a
 * SurfaceHolder. It can be cleared, have its decoder loop triggered, and report its resolution.
 */
package com.obtarel.showroom.flvplayback;

import android.view.SurfaceHolder;

import com.obtarel.showroom.flvplayback.impl.ThreadingPolicy;
import com.obtarel.showroom.flvplayback.profile.PlaybackProfile;

/**
 * SamplePlayers plays video from Samples.
 */
public interface SamplePlayer extends Closeable, ThreadingPolicy.LooperAware {
    void setDelegate(SamplePlayerDelegate listener);
    PlaybackProfile queryPlaybackProfile();
    void setDisplay(SurfaceHolder holder);
    void clear();
    void triggerDecoderLoop();
    Size getResolution();
}
