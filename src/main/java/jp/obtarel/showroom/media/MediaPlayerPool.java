/*
 * Holds up to a fixed number of StatefulMediaPlayer instances keyed by string id. Insertion order
 * in the LinkedHashMap serves as recency order: lookups remove and re-insert an entry to move it
 * to the end, so the first key is the least recently used. newPlayer resets an existing player or
 * creates one, evicting the oldest entry when the pool is full. Map changes happen under the
 * pool's lock, while releasing, listener calls and bulk pause, resume and stop run outside it on
 * snapshot copies. Removed players have their listeners cleared and are released, and the removal
 * listener gets their id, except through release().
 */
package jp.obtarel.showroom.media;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * MediaPlayer のプールクラス。
 * 
 */
public class MediaPlayerPool {

	public static final int MAX_SIZE_DEFAULT = 8;

	private StatefulMediaPlayer.OnStateErrorListener mOnStateErrorListener;
	private OnPlayerRemovedListener mOnPlayerReleasedListener;

	/**
	 * Applied only to players created afterwards in newPlayer. Players already in the pool keep
	 * their volume.
	 */
	private float mDefaultVolume = 1;

	// 再生インスタンス保持の最大数
	private final int mMaxSize;
	/**
	 * The constructor argument is only an initial capacity. The size limit is enforced by mMaxSize
	 * in newPlayer.
	 */
	private Map<String, StatefulMediaPlayer> mPool = new LinkedHashMap<String, StatefulMediaPlayer>(
			MAX_SIZE_DEFAULT);

	public MediaPlayerPool(int maxSize) {
		mMaxSize = maxSize;
	}

	public MediaPlayerPool() {
		this(MAX_SIZE_DEFAULT);
	}

	public void setOnStateErrorListener(
			StatefulMediaPlayer.OnStateErrorListener l) {
		mOnStateErrorListener = l;
	}

	public void setOnPlayerReleasedListener(OnPlayerRemovedListener l) {
		mOnPlayerReleasedListener = l;
	}

	public void setDefaultVolume(float volume) {
		mDefaultVolume = volume;
	}

	/**
	 * プールから MediaPlayer を削除する
	 * 
	 * @param id
	 */
	public void removePlayer(String id) {
		StatefulMediaPlayer player = remove(id);
		tidyPlayer(id, player);
	}

	/**
	 * A null player does nothing, and a null id skips the removal notification.
	 */
	private void tidyPlayer(final String id,
			final StatefulMediaPlayer player) {
		if (player != null) {
			player.clearListeners();
			player.release();
			if (id != null) {
				notifyOnPlayerReleased(id);
			}
		}
	}

	private synchronized StatefulMediaPlayer remove(String id) {
		return mPool.remove(id);
	}
	/**
	 * プールにある id に対応する StatefulMediaPlayer を返す
	 * 
	 */
	public StatefulMediaPlayer getPlayer(String id) {
		StatefulMediaPlayer player;
		// Removing and re-inserting moves the entry to the end, marking it most recently used.
		synchronized (this) {
			player = mPool.remove(id);
			if (player != null) {
				mPool.put(id, player);
			}
		}
		return player;
	}

	/**
	 * 新しい StatefulMediaPlayer を返す
	 * 
	 * @param id
	 * @return
	 */
	public StatefulMediaPlayer newPlayer(String id) {
		boolean playing;
		StatefulMediaPlayer removed = null;
		String removeId = null;
		StatefulMediaPlayer p = null;

		synchronized (this) {
			playing = mPool.containsKey(id);
			if (playing) {
				p = mPool.remove(id);
				mPool.put(id, p);
			} else {
				// For example, with a limit of 8 and 8 entries, a new id evicts the first key, and
				// the pool stays at 8.
				if (mPool.size() == mMaxSize) {
					removeId = mPool.keySet().iterator().next();
					removed = mPool.remove(removeId);
				}
				p = new StatefulMediaPlayer();
				mPool.put(id, p);
			}
		}
		// The evicted player is tidied outside the lock, so release and listener callbacks never
		// hold it. A reused player is reset but keeps its listener and volume.
		if (playing) {
			p.reset();
		} else {
			tidyPlayer(removeId, removed);
			p.setOnStateErrorListener(mOnStateErrorListener);
			p.setVolume(mDefaultVolume, mDefaultVolume);
		}
		return p;
	}

	private void notifyOnPlayerReleased(String id) {
		// A local copy keeps the null check and the call on the same listener even if the setter
		// runs in between.
		OnPlayerRemovedListener l = mOnPlayerReleasedListener;
		if (l != null) {
			l.onPlayerRemoved(id);
		}
	}

	public void release() {
		Collection<StatefulMediaPlayer> players;
		synchronized (this) {
			// The pool is cleared under the lock and the players are released afterwards. Passing
			// a null id means no removal callbacks fire.
			players = new ArrayList<>(mPool.values());
			mPool.clear();
		}
		for (StatefulMediaPlayer p : players) {
			tidyPlayer(null, p);
		}
	}

	public void pause() {
		Collection<StatefulMediaPlayer> players;
		synchronized (this) {
			// The snapshot lets players be paused without holding the lock while other threads
			// change the map.
			players = new ArrayList<>(mPool.values());
		}
		for (StatefulMediaPlayer p : players) {
			p.pause();
		}
	}

	public void resume() {
		Collection<StatefulMediaPlayer> players;
		synchronized (this) {
			players = new ArrayList<>(mPool.values());
		}
		for (StatefulMediaPlayer p : players) {
			p.resume();
		}
	}

	public void stop() {
		Collection<StatefulMediaPlayer> players;
		synchronized (this) {
			players = new ArrayList<>(mPool.values());
		}
		for (StatefulMediaPlayer p : players) {
			p.stop();
		}
	}

	public interface OnPlayerRemovedListener {
		void onPlayerRemoved(String id);
	}
}
