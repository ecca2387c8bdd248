/*
 * Plays an HLS stream through Android's MediaPlayer and maps the player's lifecycle onto
 * LiveStreamPlayback callbacks. The constructor sets the data source, schedules a periodic stall
 * watcher and a preparation timeout, then prepares asynchronously; onPrepared starts playback.
 * Errors, timeouts, a stalled position and an unsupported null surface all end in markAsClosed.
 * The player field doubles as the closed flag, so once it is null every public method and listener
 * returns early. Delayed work runs on a Handler bound to the constructing thread's Looper, and
 * surface callbacks are forwarded to that handler through Loopers.postAndWait.
 */
package com.obtarel.showroom.flvplayback.higherLevel;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.obtarel.showroom.flvplayback.Size;
import com.obtarel.showroom.flvplayback.impl.util.Alarm;
import com.obtarel.showroom.flvplayback.impl.util.BlackList;
import com.obtarel.showroom.flvplayback.impl.util.Loopers;
import com.obtarel.showroom.flvplayback.profile.PlaybackProfile;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * A helper class to use {@link MediaPlayer}.
 */
public class HLSMoviePlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, LiveStreamPlayback {

    /**
     * Milliseconds the asynchronous preparation may take before the player is closed with a
     * TimeoutException; the watcher interval is a separate 5000 ms literal.
     */
    private static final int PREPARATION_TIMEOUT = 5000;

    LiveStreamPlayback.Callback callback;
    SurfaceHolder display;
    /**
     * Null once closed; isClosed() and every early return rely on this instead of a separate flag.
     * It is volatile, so a null written on one thread is visible to the others.
     */
    volatile MediaPlayer player;
    /**
     * Set only in onPrepared. It decides whether the timeout fires, whether an unknown error with
     * extra -1 is ignored, and whether a close also sends onPlaybackEvent.
     */
    boolean isPrepared = false;
    /**
     * Position read at the previous watcher tick. Starting at -1 means the first tick cannot match
     * a real position and only records it.
     */
    private int lastVideoPosition = -1;
    private Handler handler;

    HLSMoviePlayer(HLSStreamEndpoint streamEndpoint) {
        this.player = new MediaPlayer();
        // Binds to the calling thread's Looper, so the timeout, the watcher ticks and the close
        // notifications all run on that thread.
        this.handler = new Handler(Looper.myLooper());
        try {
            // The endpoint holds the context weakly, so it may be null; in that case the plain
            // string form of the URI is used.
            Context context = streamEndpoint.getContext();
            if (context != null) {
                this.player.setDataSource(context,
                        Uri.parse(streamEndpoint.getURI().toASCIIString()));
            } else {
                this.player.setDataSource(streamEndpoint.getURI().toASCIIString());
            }
            this.player.setOnPreparedListener(this);
            this.player.setOnErrorListener(this);
            this.player.setOnVideoSizeChangedListener(this);
            // Returning false reports every info event as not handled.
            this.player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
        } catch (IOException e) {
            // Releases the native player before rethrowing, so a failed construction leaves
            // nothing open; only IOException is caught here.
            this.player.release();
            throw new IllegalStateException(e);
        }

        // Scheduled before preparation starts, but watch() acts only while isPlaying() is true, so
        // it stays idle until onPrepared starts playback.
        beginWatcher();

        player.prepareAsync();

        // fail if the preparation does not finish in time
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the player was already closed, markAsClosed returns at once, so a timeout
                // that fires after close() does nothing.
                if (!isPrepared) {
                    markAsClosed(new TimeoutException("preparation timed out"), false);
                }
            }
        }, PREPARATION_TIMEOUT);
    }

    /**
     * Reposts itself every 5000 ms until closed; the finally keeps the chain going even if watch
     * throws.
     */
    final void beginWatcher() {
        // Periodically checks that the playback is progressing and notifies the crash if not.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    watch();
                } finally {
                    if (!isClosed()) {
                        beginWatcher();
                    }
                }
            }
        }, 5000);
    }

    /**
     * Closes the player when the position has not moved between two ticks while playing. For
     * example, readings of 12000 then 12000 report a stuck playback, while 12000 then 17000 just
     * record 17000. A paused or not-yet-started player is skipped and keeps its old recorded
     * position.
     */
    final void watch() {
        if (player != null) {
            if (player.isPlaying()) {
                int currentPos = player.getCurrentPosition();
                if (currentPos == lastVideoPosition) {
                    markAsClosed(new Exception("The playback is being stuck!"), false);
                } else {
                    lastVideoPosition = currentPos;
                }
            }
        }
    }

    /**
     * Returns the constructing thread's Looper, on which this player's posted work runs.
     */
    public Looper getLooper() {
        return handler.getLooper();
    }

    @Override
    public void setCallback(LiveStreamPlayback.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setDisplay(SurfaceHolder display) {
        if (isClosed()) {
            return;
        }
        // Swapping holders moves the SurfaceHolder callback registration, so only the current
        // holder's surface events reach this player; setting the same holder again does nothing.
        if (this.display != display) {
            if (this.display != null) {
                this.display.removeCallback(this);
            }
            this.display = display;
            if (this.display != null) {
                this.display.addCallback(this);
                // The surface may not exist yet; if it is not valid now, surfaceCreated attaches
                // it later.
                setSurfaceIfValid();
            } else {
                // Where BlackList reports that MediaPlayer hangs with a null surface, detaching is
                // replaced by closing with BackgroundPlaybackUnsupportedException, passed with
                // isInstant true.
                if (BlackList.mediaPlayerHangsUpWithNullSurface()) {
                    markAsClosed(new LiveStreamPlayback.BackgroundPlaybackUnsupportedException(), true);
                } else {
                    player.setSurface(null);
                }
            }
        }
    }

    @Override
    public void setVolume(float directLeftVolume, float directRightVolume) {
        if (isClosed()) {
            return;
        }
        player.setVolume(directLeftVolume, directRightVolume);
    }

    public boolean isClosed() {
        return this.player == null;
    }

    @Override
    public void close() {
        // Closes without a cause, so no callback is sent.
        markAsClosed(null, false);
    }

    @Override
    public PlaybackProfile queryPlaybackProfile() {
        // Always returns null, so callers must handle a missing profile.
        return null;
    }

    final void markAsClosed(final Throwable cause, boolean isInstant) {
        // Repeated closes are ignored once the player is null.
        if (player == null) {
            return;
        }
        Alarm alarm = null;
        // The Alarm is keyed by this instance and cleared right after release() returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // guards release() with a timeout on older platforms
            alarm = Alarm.getInstance();
            alarm.setTimeout(500, this);
        }
        player.release();
        // Clearing the reference is what marks this instance as closed for every other method.
        player = null;
        if (alarm != null) {
            alarm.clearTimeout(this);
        }
        // Only a non-null cause is reported, and isInstant is handed to Loopers.asyncIfTrue
        // together with the handler.
        if (cause != null) {
            Loopers.asyncIfTrue(handler, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // If preparation never finished, onPlaybackEvent is sent with the cause
                        // first, then onPlaybackStopped.
                        if (!isPrepared) {
                            callback.onPlaybackEvent(HLSMoviePlayer.this, cause);
                        }
                        callback.onPlaybackStopped(HLSMoviePlayer.this, cause);
                    }
                }
            }, isInstant);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (isClosed())
            return;
        // Set before onPlaybackEvent so the preparation timeout and the error filter treat the
        // player as prepared.
        isPrepared = true;
        if (callback != null) {
            callback.onPlaybackEvent(this, null);
        }
        // A failing start() closes the player after onPlaybackEvent has already reported
        // success.
        try {
            mp.start();
        } catch (Exception e) {
            markAsClosed(e, false);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Before preparation, MEDIA_ERROR_UNKNOWN with extra -1 is swallowed and the player keeps
        // preparing; the preparation timeout still closes it if onPrepared never arrives.
        if (!isPrepared && what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == -1) {
            return true; // handled without closing the player
        } else {
            MediaPlayerException exception = new MediaPlayerException(what, extra);
            // MEDIA_ERROR_UNKNOWN with extra -1004 is reported as
            // NetworkBandwidthNotEnoughException wrapping the MediaPlayerException; any other pair
            // is reported as the MediaPlayerException itself.
            if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == -1004) {
                markAsClosed(new LiveStreamPlayback.NetworkBandwidthNotEnoughException(exception), false);
            } else {
                markAsClosed(exception, false);
            }
            return false;
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Size changes that arrive after close are dropped.
        if (callback != null && !isClosed()) {
            callback.onVideoSizeChanged(HLSMoviePlayer.this, new Size(width, height));
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Comparing with display drops events from a holder that has since been replaced.
        Loopers.postAndWait(handler, new Runnable() {
            @Override
            public void run() {
                if (holder == display) {
                    setSurfaceIfValid();
                }
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        Loopers.postAndWait(handler, new Runnable() {
            @Override
            public void run() {
                if (!isClosed() && holder == display) {
                    if (BlackList.mediaPlayerHangsUpWithNullSurface()) {
                        // Unlike the null-display case in setDisplay, this close passes isInstant
                        // false.
                        markAsClosed(new LiveStreamPlayback.BackgroundPlaybackUnsupportedException(), false);
                    } else {
                        player.setSurface(null);
                    }
                }
            }
        });
    }

    /**
     * Reads display without a null check; each caller reaches it only after assigning a non-null
     * display or matching it against a live holder.
     */
    final void setSurfaceIfValid() {
        if (!isClosed()) {
            Surface surface = display.getSurface();
            if (surface != null && surface.isValid()) {
                player.setSurface(surface);
            }
        }
    }
}
