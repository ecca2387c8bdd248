/*
 * Caches story views by key and gives all of them one shared ExoPlayer. getOrCreateView returns
 * the cached view for a key, or builds one with the current playback time read from remote config.
 * The player is built lazily under a lock. releaseAll stops every view, empties the cache and
 * releases the player, so the next request builds a fresh one.
 */
package app.story

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import app.config.RemoteConfig
import jp.obtarel.showroom.feature.story.StoryView

class StoryViewManager(
    private val context: Context,
    private val lifecycleScope: LifecycleCoroutineScope
) {
    /**
     * A plain HashMap with no locking, unlike the player field below.
     */
    private val storyViews = HashMap<String, StoryView>()

    @Volatile
    private var exoPlayer: ExoPlayer? = null

    /**
     * A key seen before returns the same instance, so the remote-config value is read only when a
     * view is first built for that key.
     */
    fun getOrCreateView(key: String): StoryView {
        if (storyViews.containsKey(key)) {
            return storyViews[key]!!
        }
        // Each new view is given this value, the remote-config long under the key
        // story_playback_time.
        val durationStorySkip = RemoteConfig.getInstance().getLong("story_playback_time")

        val view =
            StoryView(
                context,
                lifecycleScope,
                getOrCreatePlayer(context),
                durationStorySkip
            )
        storyViews[key] = view
        return view
    }

    fun getView(key: String): StoryView {
        return getOrCreateView(key)
    }

    fun releaseAll() {
        storyViews.values.forEach { storyView -> storyView.stop() }
        storyViews.clear()
        // Nulling the field after release makes getOrCreatePlayer build a new player instead of
        // returning the released one.
        exoPlayer?.let {
            it.stop()
            it.release()
            exoPlayer = null
        }
    }

    private fun createLoadControl(): DefaultLoadControl {
        // In order: at least 5 s buffered, at most 10 s, 0.5 s needed to start playback and 2 s
        // needed to resume after a rebuffer.
        return DefaultLoadControl.Builder()
            .setBufferDurationsMs(5000, 10000, 500, 2000)
            .build()
    }

    /**
     * Returns the shared player, creating it on first use.
     */
    fun getOrCreatePlayer(context: Context): ExoPlayer {
        // Double-checked: the volatile read skips the lock once a player exists, and the second
        // check inside the lock stops two callers from each building one. The context argument
        // matters only when the player is built.
        return exoPlayer ?: synchronized(this) {
            exoPlayer ?: ExoPlayer.Builder(context)
                .setLoadControl(createLoadControl())
                .build().also { exoPlayer = it }
        }
    }

    interface StoryViewProvider {
        fun getStoryView(key: String): StoryView
    }

    companion object {
        /**
         * The search starts at the parent, so the given fragment itself is never returned even if
         * it is a provider. It returns null when no ancestor is a provider.
         */
        fun findStoryViewHost(fragment: Fragment): StoryViewProvider? {
            // Walks up the parent fragments until one provides story views.
            var parent: Fragment? = fragment.getParentFragment()
            while (parent != null) {
                if (parent is StoryViewProvider) {
                    return parent
                }
                parent = parent.getParentFragment()
            }
            return null
        }
    }
}
