/*
 * Fragment added without a view that owns a PlayerPool of MediaPlayerWrapper objects keyed by data
 * source path, and ties their life to its own lifecycle. The pool size is passed through the
 * fragment arguments, and the pool is created in onCreate. There the hosting activity is attached
 * as error callback and evict listener when it implements those interfaces. onPause pauses every
 * player, onResume starts them again, and onDestroy releases them all and drops the pool, after
 * which every method silently does nothing. loadAndPrepare acquires a player for a key, attaches
 * the caller's callbacks and begins asynchronous preparation.
 */
package camera.media;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import dialogs.BaseFragment;

import java.io.IOException;

/**
 * Fragment that keeps track of a pool of media players.
 *
 * Look up a player by key, and play, pause, seek or stop it.
 */
public class PlayerFragment extends BaseFragment {
    /**
     * A single object receives all player events plus the release notice, so one caller can follow
     * a player from prepare to release.
     */
    static public interface PlayerCallbacks
        extends
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnSeekCompleteListener,
            MediaPlayerWrapper.OnReleaseListener
    {

    }

    /**
     * Null before onCreate and after onDestroy, which is why each method checks it first.
     */
    public PlayerPool players ;

    public PlayerFragment() {
    }

    /**
     * Adds the fragment under a tag with no container; commit is asynchronous, so players stays
     * null until onCreate has run.
     */
    public static PlayerFragment show(FragmentManager m, int poolSize, String tag) {
        final PlayerFragment f = PlayerFragment.newInstance( poolSize ) ;
        m
                .beginTransaction()
                .add( f, tag )
                .commit()
        ;
        return f ;
    }

    static public PlayerFragment newInstance(int poolsize) {
        PlayerFragment f = new PlayerFragment() ;
        Bundle args = new Bundle() ;
        args.putInt( "poolSize", poolsize ) ;
        f.setArguments( args );
        return f ;
    }

    public void releaseAll() {
        if (this.players == null) return;
        this.players.releaseAll();
    }
    public void seekPlayer( String key, int position ) {
        if (this.players == null) return;
        // take also marks the key as most recently used, which delays its eviction.
        final MediaPlayerWrapper p = this.players.take( key ) ;
        if ( p != null ) {
            p.seekTo( position ) ;
        }
    }
    public void startPlayer( String key ) {
        // Ignored while the activity is gone or finishing, so no playback starts during teardown.
        if (this.isActivityGone()) return;

        if (this.players == null) return;
        final MediaPlayerWrapper p = this.players.take( key ) ;
        if ( p != null ) {
            // Starts only a prepared, seeked, paused or completed player; one that is still
            // preparing ignores this.
            p.startIfReady() ;
        }
    }
    public void stopPlayer( String key ) {
        if (this.players == null) return;
        final MediaPlayerWrapper p = this.players.take( key ) ;
        if ( p != null ) {
            p.stop() ;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments() ;
        if (args == null) {
            // Without arguments the pool uses its default size of 8.
            this.players = new PlayerPool();
        } else {
            int poolSize = args.getInt("poolSize");
            this.players = new PlayerPool(poolSize);
        }

        final Activity activity = this.getActivity() ;
        // Checked once at creation, so the activity itself must implement these interfaces to
        // receive errors and evictions.
        if (activity instanceof MediaPlayerWrapper.OnErrorCallback) {
            this.players.setErrorCallback( (MediaPlayerWrapper.OnErrorCallback)activity );
        }

        if (activity instanceof PlayerPool.EvictListener) {
            this.players.setEvictListener( (PlayerPool.EvictListener)activity );
        }
    }

    @Override
    public void onDestroy() {
        // stop and release all players.

        if (this.players != null) {
            this.players.releaseAll() ;
        }

        // Cleared so calls that arrive after destruction become no-ops.
        this.players = null ;
        super.onDestroy();
    }
    @Override
    public void onPause() {
        if (this.players != null) {
            this.players.pauseAll();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.players == null) return;
        // start acts only on prepared or paused players, so stopped or failed ones stay as they
        // are.
        this.players.startAll();
    }

    public int getPosition( String key ) {
        if (this.players == null) return -1;
        final MediaPlayerWrapper p = this.players.take( key ) ;
        if ( p == null ) return -1;
        // -1 covers both an unknown key and a player that cannot report its position.
        return p.getPosition() ;
    }

    private boolean isActivityGone() {
        final Activity activity = this.getActivity() ;
        return activity == null || activity.isFinishing() ;
    }

    public boolean isLoaded( String key ) {
        if (this.players == null) return false;
        final MediaPlayerWrapper p = this.players.take( key ) ;
        // True as soon as a player exists for the key, whether or not it has finished preparing.
        return p != null ;
    }

    /**
     * Pause the player, but can still resume.
     */
    public void pausePlayer( String key ) {
        if (this.players == null) return;
        final MediaPlayerWrapper p = this.players.take( key ) ;
        if ( p != null ) {
            p.pause() ;
        }
    }

    public void loadAndPrepare(float volume, String key, PlayerCallbacks callbacks ) throws IOException {
        if (this.isActivityGone()) return;
        if (this.players == null) return;
        // Creates a player or resets the existing one for this key, and may evict the least
        // recently used entry.
        final MediaPlayerWrapper p = this.players.acquire( key ) ;
        p.setVolume( volume, volume );
        p.setOnPreparedListener( callbacks );
        p.setOnCompletionListener( callbacks );
        p.setOnSeekCompleteListener( callbacks );
        p.setOnErrorListener( callbacks );
        p.setReleaseListener( callbacks );

        try {
            // The key also serves as the data source path.
            p.setDataSource( key );

            // Prepares asynchronously.
            p.prepare() ;
        }
        catch (IOException e) {
            // On failure, unregister the guy.
            this.players.release( key ) ;
            // The player was already removed from the pool, so isLoaded reports false for this key
            // afterwards.
            throw e;
        }
    }

}
