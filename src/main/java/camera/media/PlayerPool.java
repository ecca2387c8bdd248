/*
 * Keeps at most poolSize MediaPlayerWrapper objects in a LinkedHashMap held in least-recently-used
 * order. take and acquire remove a key and insert it again so it moves to the end, and acquire
 * evicts the first entry when the map is full. Map changes happen under the pool's lock, while
 * releasing, resetting, starting and pausing run outside it on snapshots or on entries already
 * removed. Evictions and releases clear a player's listeners, release it and, when a key is known,
 * notify the evict listener.
 */
package camera.media;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A thing to keep track of many players. (Recycling)
 */
public class PlayerPool {
    static public interface EvictListener {
        public void onEvict(String key);
    }
    /**
     * With a size of 8, acquiring a ninth new key first evicts the least recently used one.
     */
    public final int poolSize ;
    public float volume = 1.0f ;
    public MediaPlayerWrapper.OnErrorCallback errorCallback ;
    public EvictListener evictListener ;
    public Map<String, MediaPlayerWrapper> players = new LinkedHashMap<>( 8 ) ;

    public PlayerPool() {
        this( 8 );
    }

    public PlayerPool(int poolSize) {
        this.poolSize = poolSize;
    }

    public final synchronized MediaPlayerWrapper remove(String key) {
        return players.remove(key) ;
    }

    public void setEvictListener(EvictListener listener) {
        this.evictListener = listener ;
    }

    public final void notifyEvicted(String key) {
        if (this.evictListener != null) {
            this.evictListener.onEvict(key);
        }
    }

    synchronized public MediaPlayerWrapper take(String key) {
        // Remove then put moves the key to the end of insertion order, making it the most recently
        // used; an unknown key leaves the map unchanged.
        MediaPlayerWrapper p = this.players.remove(key) ;
        if (p != null) this.players.put(key, p) ;
        return p ;
    }

    public MediaPlayerWrapper acquire(String key) {
        final MediaPlayerWrapper player ;
        String evictedKey = null;
        MediaPlayerWrapper evictedPlayer = null;
        final boolean resuse ;
        synchronized (this) {
            if ( this.players.containsKey(key) ) {
                // Use the existing player, and move it to the end of list, in effect, it's the most recently used guy.
                resuse = true;
                player = this.players.remove(key) ;
                this.players.put(key, player) ;
            }
            else {
                // May need to remove one guy.
                resuse = false;
                // When the map is full, the first key in insertion order is the least recently
                // used and is evicted before the new player is added.
                if (this.players.size() == this.poolSize) {
                    evictedKey = this.players.keySet().iterator().next();
                    evictedPlayer = this.players.remove(evictedKey);
                }
                player = new MediaPlayerWrapper() ;
                this.players.put(key, player) ;
            }
        }

        if (resuse) {
            // A reused player is reset to its initial state but keeps its error callback; the
            // caller then replaces its client listeners.
            player.reset();
        }
        else {
            // Handle evicted key
            releasePlayer(evictedKey, evictedPlayer);
            // The error callback and volume are read at creation time, so later changes apply only
            // to new players.
            player.setErrorCallback(PlayerPool.this.errorCallback);
            player.setVolume(volume, volume);
        }

        return player ;
    }

    public void setErrorCallback(MediaPlayerWrapper.OnErrorCallback callback) {
        this.errorCallback = callback ;
    }

    public final void releasePlayer(String evictedKey, MediaPlayerWrapper evictedPlayer) {
        if (evictedPlayer != null) {
            // Clearing first stops forwarded completion, error, prepared and seek events; the
            // release listener is separate and still fires on release.
            evictedPlayer.clearListeners();
            evictedPlayer.release();
            if (evictedKey != null) {
                notifyEvicted(evictedKey);
            }
        }
    }

    public void release(String key) {
        releasePlayer(key, remove(key)) ;
    }

    public void releaseAll() {
        final Collection<MediaPlayerWrapper> all ;
        synchronized (this) {
            // Takes a snapshot and empties the map under the lock; players are released
            // afterwards, and no evict notice is sent because the key is null.
            all = new ArrayList<>( this.players.values() ) ;
            this.players.clear() ;
        }

        for (MediaPlayerWrapper p : all) {
            releasePlayer(null, p);
        }
    }

    public void startAll() {
        final Collection<MediaPlayerWrapper> all ;
        synchronized (this) {
            // The copy lets start run without holding the lock while other threads change the map.
            all = new ArrayList<>( this.players.values() ) ;
        }
        for (MediaPlayerWrapper player : all) {
            player.start();
        }
    }

    public void pauseAll() {
        final Collection<MediaPlayerWrapper> all ;
        synchronized (this) {
            // Same snapshot approach as startAll; pause acts only on started players.
            all = new ArrayList<>( this.players.values() ) ;
        }
        for (MediaPlayerWrapper player : all) {
            player.pause();
        }
    }
}
