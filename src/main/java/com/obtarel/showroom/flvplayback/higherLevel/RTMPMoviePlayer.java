/*
 * Adapts a DefaultFLVPlayback to the LiveStreamPlayback contract. Events arrive on the FLV
 * playback's own looper and are reposted to a Handler on the thread that built this object. Each
 * reposted event is dropped once close() has run, or while no callback is set. Display, receive
 * options and profile queries go straight through to the FLV playback.
 */
package com.obtarel.showroom.flvplayback.higherLevel;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.obtarel.showroom.flvplayback.FLVPlayback;
import com.obtarel.showroom.flvplayback.FLVPlaybackConfig;
import com.obtarel.showroom.flvplayback.RTMPEndpoint;
import com.obtarel.showroom.flvplayback.Size;
import com.obtarel.showroom.flvplayback.impl.DefaultFLVPlayback;
import com.obtarel.showroom.flvplayback.impl.PlaybackOptions;
import com.obtarel.showroom.flvplayback.profile.PlaybackProfile;

/**
 * Plays an RTMP endpoint through the FLV playback (RTMP reader and MediaCodecPlayer). Its events
 * reach the callback on the looper of the thread that opened it; an end before the first sample
 * is also reported as the playback's event.
 */
class RTMPMoviePlayer implements LiveStreamPlayback, FLVPlayback.Callback, PlaybackOptions {
    private final FLVPlayback playback = new DefaultFLVPlayback(FLVPlaybackConfig.getDefaultConfig());
    /**
     * Looper.myLooper() belongs to the constructing thread, which must have a looper for events to
     * be delivered.
     */
    private final Handler handler = new Handler(Looper.myLooper());
    private Callback callback;
    private boolean began;
    private boolean closed;

    /**
     * The callback is registered before play so no FLV event is missed; the connection starts at
     * once.
     */
    RTMPMoviePlayer(RTMPEndpoint endpoint) {
        playback.setCallback(this);
        playback.play(endpoint);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        playback.setDisplay(holder);
    }

    /**
     * The FLV playback has no volume of its own: its sound plays at full volume.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void close() {
        // Marked closed before the FLV playback is closed, so events already queued on the handler
        // do nothing.
        closed = true;
        playback.close();
    }

    @Override
    public PlaybackProfile queryPlaybackProfile() {
        return playback.queryPlaybackProfile();
    }

    @Override
    public void setReceiveAudio(boolean receivesAudio) {
        playback.setReceiveAudio(receivesAudio);
    }

    @Override
    public boolean receivesAudio() {
        return playback.receivesAudio();
    }

    @Override
    public void setReceiveVideo(boolean receivesVideo) {
        playback.setReceiveVideo(receivesVideo);
    }

    @Override
    public boolean receivesVideo() {
        return playback.receivesVideo();
    }

    @Override
    public void onVideoSizeChanged(FLVPlayback playback, final Size videoSize) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onVideoSizeChanged(RTMPMoviePlayer.this, videoSize);
            }
        });
    }

    @Override
    public void onPlaybackBegan(FLVPlayback playback) {
        post(new Runnable() {
            @Override
            public void run() {
                // Set on this handler's thread, where onPlaybackEnded reads it too.
                began = true;
                callback.onPlaybackEvent(RTMPMoviePlayer.this, null);
            }
        });
    }

    @Override
    public void onPlaybackEnded(FLVPlayback playback, final Throwable cause) {
        post(new Runnable() {
            @Override
            public void run() {
                // An error end before any sample reaches the callback twice: a connect timeout
                // gives onPlaybackEvent(cause), then onPlaybackStopped(cause). A clean end, or any
                // end after the first sample, gives only onPlaybackStopped.
                if (!began && cause != null) callback.onPlaybackEvent(RTMPMoviePlayer.this, cause);
                callback.onPlaybackStopped(RTMPMoviePlayer.this, cause);
            }
        });
    }

    @Override
    public void onCrash(FLVPlayback playback, Throwable cause) {
        // A player crash is reported the same way as an end with that cause.
        onPlaybackEnded(playback, cause);
    }

    private void post(final Runnable event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the event runs, not when it is posted, so a close() or setCallback
                // in between decides whether it is delivered.
                if (!closed && callback != null) event.run();
            }
        });
    }
}
