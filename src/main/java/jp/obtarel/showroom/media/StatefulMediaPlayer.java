/*
 * Wraps one MediaPlayer and mirrors its playback state in mState. Each control method checks
 * mState against the states it allows and returns quietly when the state does not match. Otherwise
 * it calls through and records the new state only if nothing was thrown. A caught
 * IllegalStateException sets the error state and is reported with the current path. Asynchronous
 * events go to PlayerStateListener, which updates mState and then hands them on to the caller's
 * listeners.
 */
package jp.obtarel.showroom.media;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;

import java.io.IOException;

public class StatefulMediaPlayer {
    final MediaPlayer mMediaPlayer;
    /**
     * mediaplayer内の現在の動作状態を示します<br>
     * 
     * とりうる値は以下の通りです<br>
     * <ul>
     * <li>{@code MEDIA_PLAYER_STATE_ERROR}</li>
     * <li>{@code MEDIA_PLAYER_IDLE}</li>
     * <li>{@code MEDIA_PLAYER_INITIALIZED}</li>
     * <li>{@code MEDIA_PLAYER_PREPARING}</li>
     * <li>{@code MEDIA_PLAYER_PREPARED}</li>
     * <li>{@code MEDIA_PLAYER_STARTED}</li>
     * <li>{@code MEDIA_PLAYER_PAUSED}</li>
     * <li>{@code MEDIA_PLAYER_STOPPED}</li>
     * <li>{@code MEDIA_PLAYER_PLAYBACK_COMPLETE}</li>
     * <li>{@code MEDIA_PLAYER_SEEKING}</li>
     * <li>{@code MEDIA_PLAYER_SEEKED}</li>
     * </ul>
     */
    int mState;
    /**
     * Used only to name the source in state-error reports. It is set before setDataSource is
     * tried, so a failure is reported with the path that caused it.
     */
    private String mCurrentPath;
    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor registers it on the MediaPlayer.
     */
    PlayerStateListener mPlayerStateListener = new PlayerStateListener(this);
    private OnStateErrorListener mOnStateErrorListener;
    private OnReleasedListener mOnReleasedListener;

    public StatefulMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(mPlayerStateListener);
        mMediaPlayer.setOnErrorListener(mPlayerStateListener);
        mMediaPlayer.setOnPreparedListener(mPlayerStateListener);
        mMediaPlayer.setOnSeekCompleteListener(mPlayerStateListener);
        mState = MEDIA_PLAYER_IDLE;
    }

    public void clearListeners() {
        mPlayerStateListener.clearListeners();
    }

    public void setDataSource(String path) throws IOException {
        mCurrentPath = path;
        try {
            mMediaPlayer.setDataSource(path);
        } catch (IllegalStateException e) {
            notifyStateError(e);
            return;
        }
        mState = MEDIA_PLAYER_INITIALIZED;
    }

    public void prepareAsync() {
        try {
            mMediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            notifyStateError(e);
            return;
        }
        mState = MEDIA_PLAYER_PREPARING;
    }

    public void start() {
        // SEEKED passes because a seek on a player that is not playing stays there. STARTED does
        // not pass, so a second start does nothing.
        if (isOutOfState(MEDIA_PLAYER_PREPARED, MEDIA_PLAYER_SEEKED, MEDIA_PLAYER_PAUSED, MEDIA_PLAYER_PLAYBACK_COMPLETE)) {
            return;
        }
        try {
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            notifyStateError(e);
            return;
        }
        mState = MEDIA_PLAYER_STARTED;
    }

    public void stop() {
        // Skipped in IDLE, INITIALIZED, PREPARING, STOPPED and ERROR, so stopping an already
        // stopped player does nothing.
        if (isOutOfState(MEDIA_PLAYER_PREPARED, MEDIA_PLAYER_STARTED, MEDIA_PLAYER_SEEKING, MEDIA_PLAYER_SEEKED, MEDIA_PLAYER_PAUSED, MEDIA_PLAYER_PLAYBACK_COMPLETE)) {
            return;
        }
        try {
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            notifyStateError(e);
            return;
        }
        mState = MEDIA_PLAYER_STOPPED;
    }

    public void pause() {
        // Only STARTED passes, so a player left in SEEKED after a seek while paused is not
        // touched.
        if (isOutOfState(MEDIA_PLAYER_STARTED)) {
            return;
        }
        try {
            mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            notifyStateError(e);
            return;
        }
        mState = MEDIA_PLAYER_PAUSED;
    }

    public void resume() {
        // Narrower than start. For example, with mState at MEDIA_PLAYER_PAUSED (32), isInState
        // compares 8 and then 32 and returns true, so MediaPlayer.start runs and the state becomes
        // STARTED.
        if (isOutOfState(MEDIA_PLAYER_PREPARED, MEDIA_PLAYER_PAUSED)) {
            return;
        }
        try {
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            notifyStateError(e);
            return;
        }
        mState = MEDIA_PLAYER_STARTED;
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public void seekTo(int ms) {
        // mState is not changed here. SEEKED is set later by onSeekComplete.
        if (isOutOfState(MEDIA_PLAYER_PREPARED, MEDIA_PLAYER_PLAYBACK_COMPLETE, MEDIA_PLAYER_STARTED, MEDIA_PLAYER_PAUSED, MEDIA_PLAYER_SEEKED)) {
            return;
        }
        try {
            mMediaPlayer.seekTo(ms);
        } catch (IllegalStateException e) {
            notifyStateError(e);
            return;
        }
    }

    /**
     * -1 means the MediaPlayer refused to report a position in its current state. This does not
     * set the error state.
     */
    public int getCurrentPosition() {
        try {
            return mMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            // not available in the current state
        }
        return -1;
    }

    public int getDuration() {
        return mMediaPlayer.getDuration();
    }

    /**
     * The release listener runs only if MediaPlayer.release returns normally. Anything thrown by
     * either call is swallowed, and mState is left as it was.
     */
    public void release() {
        try {
            mMediaPlayer.release();
            if (mOnReleasedListener != null) {
                mOnReleasedListener.onReleasedListener();
            }
        } catch (Throwable e) {
            // errors during release are ignored
        }
    }

    /**
     * Runs from any state without a check and puts the tracking back to IDLE. mCurrentPath keeps
     * the old path.
     */
    public void reset() {
        mMediaPlayer.reset();
        mState = MEDIA_PLAYER_IDLE;
    }

    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    public boolean isLooping() {
        return mMediaPlayer.isLooping();
    }

    /**
     * 音量を調節します。
     * 
     * @param left 左チャンネル
     * @param right 右チャンネル
     */
    public void setVolume(float left, float right) {
        mMediaPlayer.setVolume(left, right);
    }

    /**
     * Listener setters store the callback in PlayerStateListener rather than on the MediaPlayer,
     * so the state-tracking listener stays registered.
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
        mPlayerStateListener.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mPlayerStateListener.setOnCompletionListener(listener);
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mPlayerStateListener.setOnSeekCompleteListener(listener);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mPlayerStateListener.setOnErrorListener(listener);
    }

    public void setOnStateErrorListener(OnStateErrorListener listener) {
        mOnStateErrorListener = listener;
    }

    public void setOnReleasedListener(OnReleasedListener listener) {
        mOnReleasedListener = listener;
    }

    /**
     * Each state is a distinct power of two, but isInState compares with equality, so a check
     * matches one exact state, never a combined mask.
     */
    public static final int MEDIA_PLAYER_STATE_ERROR = 0;
    public static final int MEDIA_PLAYER_IDLE = 1;
    public static final int MEDIA_PLAYER_INITIALIZED = 2;
    public static final int MEDIA_PLAYER_PREPARING = 4;
    public static final int MEDIA_PLAYER_PREPARED = 8;
    public static final int MEDIA_PLAYER_STARTED = 16;
    public static final int MEDIA_PLAYER_PAUSED = 32;
    public static final int MEDIA_PLAYER_STOPPED = 64;
    public static final int MEDIA_PLAYER_PLAYBACK_COMPLETE = 128;
    public static final int MEDIA_PLAYER_SEEKING = 256;
    public static final int MEDIA_PLAYER_SEEKED = 512;

    /**
     * Receives the path given to setDataSource and the IllegalStateException that a control method
     * caught.
     */
    public static interface OnStateErrorListener {
        void onStateError(String path, Throwable e);
    }

    protected boolean isOutOfState(int... states) {
        return !isInState(states);
    }

    protected boolean isInState(int... states) {
        boolean result = false;
        int current = mState;
        for (int state : states) {
            if (current == state) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * The error state is set before the listener is called, so the listener already sees the
     * player as failed.
     */
    protected void notifyStateError(Throwable e) {
        mState = MEDIA_PLAYER_STATE_ERROR;
        if (mOnStateErrorListener != null) {
            mOnStateErrorListener.onStateError(mCurrentPath, e);
        }
    }

    /**
     * Registered on the MediaPlayer for all four events. Each handler updates its owner's state
     * and forwards the event to the caller's listener, if there is one.
     */
    static class PlayerStateListener implements OnCompletionListener, OnErrorListener, OnPreparedListener, OnSeekCompleteListener {
        final StatefulMediaPlayer owner;

        PlayerStateListener(StatefulMediaPlayer mediaPlayer) {
            owner = mediaPlayer;
        }

        /**
         * Clears only the four forwarded callbacks. The state-error and release listeners held by
         * the owner stay set.
         */
        public void clearListeners() {
            mOnCompletionListener = null;
            mOnPreparedListener = null;
            mOnSeekCompleteListener = null;
            mOnErrorListener = null;
        }

        public boolean onError(MediaPlayer mp, int what, int extra) {
            // With no caller listener the error counts as handled, so MediaPlayer does not go on
            // to call onCompletion. The state becomes ERROR only after the caller's listener has
            // run.
            boolean result = true;
            if (mOnErrorListener != null) {
                result = mOnErrorListener.onError(mp, what, extra);
            }
            owner.mState = MEDIA_PLAYER_STATE_ERROR;
            return result;
        }

        public void onSeekComplete(MediaPlayer mp) {
            owner.mState = MEDIA_PLAYER_SEEKED;
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(mp);
            }
            // A seek during playback ends back in STARTED. A seek on a paused or prepared player
            // stays in SEEKED, which start then accepts.
            if (owner.mMediaPlayer.isPlaying()) {
                owner.mState = MEDIA_PLAYER_STARTED;
            }
        }

        public void onPrepared(MediaPlayer mp) {
            owner.mState = MEDIA_PLAYER_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
        }

        public void onCompletion(MediaPlayer mp) {
            owner.mState = MEDIA_PLAYER_PLAYBACK_COMPLETE;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }

        private OnCompletionListener mOnCompletionListener;
        private OnPreparedListener mOnPreparedListener;
        private OnSeekCompleteListener mOnSeekCompleteListener;
        private OnErrorListener mOnErrorListener;

        public void setOnCompletionListener(OnCompletionListener listener) {
            mOnCompletionListener = listener;
        }

        public void setOnPreparedListener(OnPreparedListener listener) {
            mOnPreparedListener = listener;
        }

        public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
            mOnSeekCompleteListener = listener;
        }

        public void setOnErrorListener(OnErrorListener listener) {
            mOnErrorListener = listener;
        }
    }

    public static interface OnReleasedListener {
        void onReleasedListener();
    }
}
