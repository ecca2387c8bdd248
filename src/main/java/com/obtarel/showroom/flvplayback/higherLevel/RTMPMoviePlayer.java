package com.obtarel.showroom.flvplayback.higherLevel;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.obtarel.showroom.flvplayback.RTMPEndpoint;

/**
 * Stand-in: no library on this build's class path plays RTMP, so this playback plays nothing. On
 * the opening thread's next loop it reports an Unrecoverable error, which the player passes on as
 * a playback failure instead of retrying.
 */
class RTMPMoviePlayer implements LiveStreamPlayback {
    private Callback callback;
    private boolean closed;

    RTMPMoviePlayer(final RTMPEndpoint endpoint) {
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (closed || callback == null) return;
                Throwable error = new RTMPUnsupportedException(endpoint);
                callback.onPlaybackEvent(RTMPMoviePlayer.this, error);
                callback.onPlaybackStopped(RTMPMoviePlayer.this, error);
            }
        });
    }

    static class RTMPUnsupportedException extends Exception implements Unrecoverable {
        RTMPUnsupportedException(RTMPEndpoint endpoint) {
            super("RTMP playback is not available: " + endpoint.getTcUrl());
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void close() {
        closed = true;
    }
}
