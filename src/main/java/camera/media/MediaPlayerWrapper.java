/*
 * Wraps an Android MediaPlayer and tracks its lifecycle in an int state field, so commands reach
 * the player only in states where they are accepted. The inner Listeners object is registered as
 * the player's callbacks in the constructor; it updates state and forwards each event to optional
 * client listeners. start, pause, seekTo, stop and the other commands check state, call the
 * player, and send any IllegalStateException to onFailure, which marks the wrapper failed and
 * reports the data source to errorCallback. The usual order is setDataSource, then the
 * asynchronous prepare, then start once onPrepared has moved the state to prepared.
 */
package camera.media;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;

import java.io.IOException;

public class MediaPlayerWrapper {
    /**
     * Reports failures of wrapper commands together with the data source that was set.
     */
    static public interface OnErrorCallback {
        public void onError( String dataSource, Throwable cause )  ;
    }

    static public interface OnReleaseListener {
        public void onRelease();
    }

    /**
     * An inner, non-static class so the callbacks can update the enclosing wrapper's state; each
     * client listener is optional, and a null one means the event is not forwarded.
     */
    public class Listeners
        implements
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnErrorListener {

        public OnCompletionListener completionListener ;
        public OnPreparedListener preparedListener ;
        public OnSeekCompleteListener seekCompleteListener ;
        public OnErrorListener errorListener ;

        /**
         * Detaches only the client listeners; this object stays registered with the player, so
         * state tracking continues.
         */
        public void clear() {
            this.completionListener = null ;
            this.preparedListener = null ;
            this.seekCompleteListener = null ;
            this.errorListener = null ;
        }

        public void setCompletionListener( MediaPlayer.OnCompletionListener completionListener ) {
            this.completionListener = completionListener ;
        }

        public void setErrorListener( OnErrorListener errorListener ) {
            this.errorListener = errorListener ;
        }

        public void setPreparedListener( OnPreparedListener preparedListener ) {
            this.preparedListener = preparedListener ;
        }

        public void setSeekCompleteListener( OnSeekCompleteListener seekCompleteListener ) {
            this.seekCompleteListener = seekCompleteListener ;
        }
        @Override
        public void onCompletion( MediaPlayer mp ) {
            state = STATE_PLAYBACK_COMPLETED ;
            if ( this.completionListener != null ) {
                this.completionListener.onCompletion( mp ) ;
            }
        }

        @Override
        public boolean onError( MediaPlayer mp, int what, int extra ) {
            // With no client listener this returns true, which tells MediaPlayer the error was
            // handled, so it does not go on to call onCompletion.
            boolean keep_failure = true ;
            if (this.errorListener != null) {
                keep_failure = this.errorListener.onError( mp, what, extra );
            }

            // Set after the client listener runs, so that listener still sees the earlier state
            // through the wrapper.
            state = STATE_FAILED ;
            return keep_failure ;
        }

        @Override
        public void onPrepared( MediaPlayer mp ) {
            // ready to play, when started.
            state = STATE_PREPARED ;
            if (this.preparedListener != null) {
                this.preparedListener.onPrepared( mp );
            }
        }

        @Override
        public void onSeekComplete( MediaPlayer mp ) {
            // positioned, when started.
            state = STATE_SEEKED ;
            if (this.seekCompleteListener != null) {
                this.seekCompleteListener.onSeekComplete( mp );
            }
            // A seek during playback leaves the player running, so state returns to started; a
            // seek while paused stays at seeked.
            if (getPlayer( MediaPlayerWrapper.this ).isPlaying()) {
                state = STATE_STARTED;
            }
        }
    }

    /**
     * Indicates the state our object is in.
     */
    public int state;

    /**
     * Created in the constructor and never replaced; once released, the underlying MediaPlayer can
     * no longer be used.
     */
    public final MediaPlayer player ;
    /**
     * Stored for error reports even when the player rejects the source.
     */
    public String dataSource ;
    public Listeners listeners = new Listeners() ;
    public OnErrorCallback errorCallback ;
    public OnReleaseListener releaseListener ;

    // Player states; STATE_FAILED marks an error.
    private static final int STATE_FAILED = 0x0 ;
    /**
     * The values are distinct bit flags, but state holds exactly one of them, and inState compares
     * by equality.
     */
    private static final int STATE_INITIALIZED = 0x2 ;
    private static final int STATE_VANILLA = 0x1 ;
    private static final int STATE_PREPARED = 0x8 ;
    private static final int STATE_STARTED = 0x10 ;
    private static final int STATE_STOPPED = 0x40 ;
    private static final int STATE_PLAYBACK_COMPLETED = 0x80 ;
    private static final int STATE_SEEKED = 0x200 ;
    private static final int STATE_PREPARING = 0x4 ;
    private static final int STATE_END = 0x100 ;
    private static final int STATE_PAUSED = 0x20 ;
    /**
     * The listeners are registered before any data source, so every player event passes through
     * Listeners.
     */
    public MediaPlayerWrapper() {
        this.player = new MediaPlayer() ;
        this.player.setOnCompletionListener( this.listeners ) ;
        this.player.setOnErrorListener( this.listeners ) ;
        this.player.setOnPreparedListener( this.listeners ) ;
        this.player.setOnSeekCompleteListener( this.listeners ) ;
        this.state = STATE_VANILLA ;
    }

    public static MediaPlayer getPlayer( MediaPlayerWrapper w ) {
        return w.player ;
    }

    public void clearListeners() {
        this.listeners.clear() ;
    }

    /**
     * Returns -1 when the player throws IllegalStateException in its current state.
     */
    public int getPosition() {
        try {
            return getPlayer( this ).getCurrentPosition() ;
        } catch (IllegalStateException e) {
            return -1;
        }

    }

    /**
     * True when the current state equals any listed value; an empty list gives false.
     */
    public boolean inState(int... states) {
        for (int state : states) {
            if ( this.state == state ) return true ;
        }
        return false ;
    }

    public boolean notInState( int... states ) {
        return ! this.inState( states ) ;
    }
    /**
     * Called from each command's IllegalStateException handler; the callback receives the last
     * data source, which is null if none was ever set.
     */
    public void onFailure( Throwable cause ) {
        this.state = STATE_FAILED ;
        if ( this.errorCallback != null) {
            this.errorCallback.onError( this.dataSource, cause ) ;
        }
    }

    public void pause() {
        // Only a started player is paused; in any other state the call does nothing.
        if ( ! notInState( STATE_STARTED ) ) {

            try {
                getPlayer( this ).pause() ;
            }
            catch ( IllegalStateException e ) {
                this.onFailure( e );
                return ;
            }

            this.state = STATE_PAUSED ;

        }
    }

    public void prepare() {
        try {
            // Returns at once; the state becomes prepared only when onPrepared fires, and start
            // calls made before then are ignored.
            getPlayer( this ).prepareAsync() ;
        }
        catch ( IllegalStateException e ) {
            this.onFailure( e ) ;
            return ;
        }

        this.state = STATE_PREPARING ;
    }

    /**
     * Any throwable is swallowed, and the release listener is told only if the player release
     * itself did not throw; state is left unchanged.
     */
    public void release() {
        try {
            getPlayer( this ).release() ;
            if (this.releaseListener != null) {
                this.releaseListener.onRelease();
            }
        } catch (Throwable ignored) {

        }
    }

    public void reset() {

        // fine any time.
        getPlayer( this ).reset() ;
        // PlayerPool relies on this when it reuses a player for a key; the registered Listeners
        // and the error callback are kept.
        this.state = STATE_VANILLA ;

    }

    public void start() {
        // Starts only from prepared or paused; startIfReady also accepts seeked and completed.
        if ( ! notInState( STATE_PREPARED, STATE_PAUSED ) ) {
            try {
                getPlayer( this ).start() ;
            }
            catch ( IllegalStateException e ) {
                this.onFailure( e ) ;
                return ;
            }

            this.state = STATE_STARTED ;

        }
    }

    public void seekTo( int msecs ) {

        // The seek is passed on only in prepared, started, paused, completed or seeked states;
        // state changes later, in onSeekComplete, not here.
        if ( notInState( STATE_PREPARED, STATE_STARTED, STATE_PAUSED,STATE_PLAYBACK_COMPLETED, STATE_SEEKED) ) {
        }
        else {
            try {
                getPlayer( this ).seekTo( msecs ) ;
            }
            catch ( IllegalStateException e ) {
                this.onFailure( e );
                return ;
            }

        }
    }

    public void setDataSource( String path ) throws IOException {
        // Stored before the call so onFailure can report it; an IOException from the player
        // propagates and leaves state unchanged.
        this.dataSource = path ;
        try {
            getPlayer( this ).setDataSource( path ) ;
        }
        catch ( IllegalStateException  e) {
            this.onFailure( e );
            return ;
        }

        // Reached only when the player accepted the source.
        this.state = STATE_INITIALIZED ;
    }

    public void setOnCompletionListener( MediaPlayer.OnCompletionListener listener ) {
        this.listeners.setCompletionListener( listener ) ;
    }

    public void setOnErrorListener( OnErrorListener listener ) {
        this.listeners.setErrorListener( listener ) ;
    }

    public void setOnPreparedListener( OnPreparedListener listener ) {
        this.listeners.setPreparedListener( listener ) ;
    }

    /**
     *
     * @param releaseListener Tells me when this guy is released.
     */
    public void setReleaseListener( OnReleaseListener releaseListener ) {
        this.releaseListener = releaseListener ;
    }

    public void setOnSeekCompleteListener( OnSeekCompleteListener listener ) {
        this.listeners.setSeekCompleteListener( listener ) ;
    }

    public void setErrorCallback( OnErrorCallback callback )  {
        this.errorCallback = callback ;
    }

    public void setVolume(float left, float right) {
        getPlayer( this ).setVolume( left, right ) ;
    }

    public void startIfReady() {

        // Unlike start, this also resumes after a seek or after playback completed, but not from
        // stopped or while preparing.
        if ( notInState( STATE_PREPARED, STATE_SEEKED, STATE_PAUSED, STATE_PLAYBACK_COMPLETED ) )
        {

        }
        else {
            try {
                getPlayer( this ).start() ;
            }
            catch ( IllegalStateException  e) {
                this.onFailure( e );
                return ;
            }

            this.state = STATE_STARTED ;
        }

    }

    public void stop() {
        // After a stop, neither start nor startIfReady acts until prepare is called again and
        // completes.
        if ( notInState( STATE_PREPARED, STATE_STARTED, STATE_END, STATE_SEEKED, STATE_PAUSED, STATE_PLAYBACK_COMPLETED ) ) {
        }
        else {
            try {
                getPlayer( this ).stop() ;
            }
            catch ( IllegalStateException  e) {
                this.onFailure( e );
                return ;
            }
            this.state = STATE_STOPPED ;
        }
    }
}
