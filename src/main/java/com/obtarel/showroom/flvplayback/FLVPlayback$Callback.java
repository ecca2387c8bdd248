package com.obtarel.showroom.flvplayback;

/**
 * Playback events; every method receives the FLVPlayback that raised it.
 */
public interface FLVPlayback$Callback {
    void onVideoSizeChanged(FLVPlayback playback, Size videoSize);
    void onPlaybackBegan(FLVPlayback playback);
    void onPlaybackEnded(FLVPlayback playback, Throwable cause);
    void onCrash(FLVPlayback playback, Throwable cause);
}
