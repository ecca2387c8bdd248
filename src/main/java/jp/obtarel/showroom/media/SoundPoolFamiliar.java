/*
 * Runs a pool of StatefulMediaPlayer instances inside a view-less fragment, so playback follows
 * the host activity's lifecycle: the pool is built in onCreate, paused and resumed with the
 * fragment, and released in onDestroy. Callers add the fragment with bind, call prepare for a
 * path, and after their prepared callback fires, start, pause, seek or stop by that same path.
 * Each per-path call asks the shared pool for the player under that path and does nothing when the
 * pool or the player is missing.
 */
package jp.obtarel.showroom.media;

import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;

import jp.obtarel.showroom.base.BaseFragment;

public class SoundPoolFamiliar extends BaseFragment {
    public static final String TAG = SoundPoolFamiliar.class.getName();
    private static final String ARG_POOL_SIZE = "poolSize";
    private MediaPlayerPool mMediaPlayerPool;

    /**
     * Joins the four MediaPlayer callbacks and the release callback, so prepare can wire one
     * object into every event of a player.
     */
    public static interface OnSoundPlayListener extends OnCompletionListener, OnErrorListener, OnPreparedListener, OnSeekCompleteListener,
            jp.obtarel.showroom.media.StatefulMediaPlayer.OnReleasedListener {
    }

    /**
     * The pool size is stored in the fragment arguments, so onCreate still reads it if the
     * framework re-creates the fragment.
     */
    public static SoundPoolFamiliar newInstance(int poolSize) {
        SoundPoolFamiliar soundPool = new SoundPoolFamiliar();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POOL_SIZE, poolSize);
        soundPool.setArguments(bundle);
        return soundPool;
    }

    public static SoundPoolFamiliar bind(FragmentActivity activity) {
        // Defaults to a pool size of 8 and, through the next overload, to TAG as the fragment tag.
        return bind(activity, 8);
    }

    public static SoundPoolFamiliar bind(FragmentActivity activity, int poolSize) {
        return bind(activity, poolSize, TAG);
    }

    public static SoundPoolFamiliar bind(FragmentActivity activity, int poolSize, String tag) {
        SoundPoolFamiliar soundPool = newInstance(poolSize);
        // commit only schedules the add, so the pool stays null until onCreate runs. Calls made on
        // the returned object before then fall through the null checks and do nothing.
        activity.getSupportFragmentManager().beginTransaction().add(soundPool, tag).commit();
        return soundPool;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            mMediaPlayerPool = new MediaPlayerPool();
        } else {
            mMediaPlayerPool = new MediaPlayerPool(bundle.getInt(ARG_POOL_SIZE));
        }
        FragmentActivity activity = getActivity();
        // The host activity gets state errors and player removals only if it implements the
        // matching interface. Otherwise no listener is set.
        if (activity instanceof StatefulMediaPlayer.OnStateErrorListener) {
            mMediaPlayerPool.setOnStateErrorListener((StatefulMediaPlayer.OnStateErrorListener) activity);
        }
        if (activity instanceof MediaPlayerPool.OnPlayerRemovedListener) {
            mMediaPlayerPool.setOnPlayerReleasedListener((MediaPlayerPool.OnPlayerRemovedListener) activity);
        }
    }

    public void onPause() {
        if (mMediaPlayerPool != null) {
            mMediaPlayerPool.pause();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (mMediaPlayerPool != null) {
            mMediaPlayerPool.resume();
        }
    }

    public void onDestroy() {
        if (mMediaPlayerPool != null) {
            mMediaPlayerPool.release();
        }
        // Clearing the field after release turns every later call on this fragment into a no-op
        // through the null checks.
        mMediaPlayerPool = null;
        super.onDestroy();
    }

    /**
     * Also reports true when the fragment is detached, so prepare and start leave the pool alone
     * once there is no activity.
     */
    private boolean isFinishing() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return activity.isFinishing();
        }
        return true;
    }

    public void prepare(float volume, String path, OnSoundPlayListener listener) throws IOException {
        if (isFinishing() || mMediaPlayerPool == null) {
            return;
        }

        StatefulMediaPlayer player = mMediaPlayerPool.newPlayer(path);
        // The single volume value is applied to both channels, and the same listener receives all
        // five callbacks.
        player.setVolume(volume, volume);
        player.setOnPreparedListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnErrorListener(listener);
        player.setOnReleasedListener(listener);

        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException ex) {
            // If setting the source throws an IOException, the player for this path is removed
            // from the pool before the exception goes back to the caller.
            mMediaPlayerPool.removePlayer(path);
            throw ex;
        }
    }

    public boolean isContainPool(String path) {
        if (mMediaPlayerPool != null) {
            StatefulMediaPlayer player = mMediaPlayerPool.getPlayer(path);
            return player != null;
        }
        return false;
    }

    public void stop(String path) {
        if (mMediaPlayerPool != null) {
            StatefulMediaPlayer player = mMediaPlayerPool.getPlayer(path);
            if (player != null) {
                player.stop();
            }
        }
    }

    public void pause(String path) {
        if (mMediaPlayerPool != null) {
            StatefulMediaPlayer player = mMediaPlayerPool.getPlayer(path);
            if (player != null) {
                player.pause();
            }
        }
    }

    /**
     * Unlike stop and pause, start also checks isFinishing, so playback is not begun for an
     * activity that is going away.
     */
    public void start(String path) {
        if (isFinishing() || mMediaPlayerPool == null) {
            return;
        }

        StatefulMediaPlayer player = mMediaPlayerPool.getPlayer(path);
        if (player != null) {
            player.start();
        }
    }

    public void stopAll() {
        if (mMediaPlayerPool != null) {
            mMediaPlayerPool.stop();
        }
    }

    /**
     * Unlike onDestroy, this leaves the field set, so later calls still reach the released pool.
     */
    public void releasePool() {
        if (mMediaPlayerPool != null) {
            mMediaPlayerPool.release();
        }
    }

    public int getCurrentPosition(String path) {
        if (mMediaPlayerPool != null) {
            StatefulMediaPlayer player = mMediaPlayerPool.getPlayer(path);
            if (player != null) {
                return player.getCurrentPosition();
            }
        }
        // -1 covers both a missing pool and a path with no player. The player's own
        // getCurrentPosition also gives -1 when its MediaPlayer refuses the call.
        return -1;
    }

    public int getDuration(String path) {
        if (mMediaPlayerPool != null) {
            StatefulMediaPlayer player = mMediaPlayerPool.getPlayer(path);
            if (player != null) {
                return player.getDuration();
            }
        }
        return -1;
    }

    public void seekTo(String path, int msec) {
        if (mMediaPlayerPool != null) {
            StatefulMediaPlayer player = mMediaPlayerPool.getPlayer(path);
            if (player != null) {
                player.seekTo(msec);
            }
        }
    }
}
