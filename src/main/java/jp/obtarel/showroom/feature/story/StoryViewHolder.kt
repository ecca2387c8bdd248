/*
 * Keeps one StoryView and one ExoPlayer for the whole process in companion-object state, owned by
 * a single fragment at a time. Each holder observes its fragment's lifecycle: ON_CREATE starts the
 * shared view and ON_DESTROY stops it. Starting from a different fragment first tears down the
 * previous owner's view and player, then builds new ones. Stopping only acts when the calling
 * fragment is the current owner, so a fragment that was replaced cannot release its successor's
 * view.
 */
package jp.obtarel.showroom.feature.story

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import app.config.RemoteConfig
import core.client.app.platform.log.Logger

/**
 * Fragmentのライフサイクルに合わせて、共有のStoryViewとプレイヤーを生成・解放する。
 */
class StoryViewHolder(
    private val fragment: Fragment,
    private val lifecycleOwner: LifecycleOwner
) : LifecycleObserver {
    companion object {

        /**
         * These three fields are shared by every holder; currentFragment records which fragment
         * currently owns the view and player.
         */
        private var currentStoryView: StoryView? = null
        private var currentPlayer: ExoPlayer? = null
        private var currentFragment: Fragment? = null

        private fun createLoadControl(): DefaultLoadControl {
            val builder = DefaultLoadControl.Builder()
            // Arguments are, in order, min buffer 5000 ms, max buffer 10000 ms, 500 ms buffered
            // before playback starts, and 2000 ms buffered before playback resumes after a
            // rebuffer.
            builder.setBufferDurationsMs(5000, 10000, 500, 2000)
            return builder.build()
        }

        private fun getOrCreatePlayer(context: Context): ExoPlayer {
            // Reuses the existing player until stopStoryView releases it and sets it to null.
            if (currentPlayer == null) {
                val player = ExoPlayer.Builder(context)
                player.setLoadControl(createLoadControl())
                currentPlayer = player.build()
            }
            return currentPlayer!!
        }

        var storyView: StoryView?
            get() {
                return currentStoryView
            }
            private set(v) {
                currentStoryView = v
            }

        private fun startStoryView(
            fragment: Fragment,
            lifecycleOwner: LifecycleOwner
        ) {
            // Example: A creates the view, then B's ON_CREATE arrives, so A's view and player are
            // stopped and new ones are built for B. A repeated create from the current owner while
            // the view exists does nothing.
            if (currentFragment != fragment || storyView == null) {
                Logger.debug("[StoryViewLifecycle] create")
                currentFragment?.let {
                    stopStoryView(it)
                }
                // cacheDir is a Long read from RemoteConfig and passed through as StoryView's
                // fourth argument.
                val cacheDir = RemoteConfig.getInstance().getLong("story_playback_time")
                storyView = StoryView(
                    fragment.requireContext(),
                    lifecycleOwner.lifecycleScope,
                    getOrCreatePlayer(fragment.requireContext()),
                    cacheDir
                )
                currentFragment = fragment
            }
        }

        private fun stopStoryView(
            fragment: Fragment
        ) {
            // Example: after B has taken ownership, A's ON_DESTROY returns here and leaves B's
            // view running.
            if (currentFragment != fragment) {
                return
            }
            Logger.debug("[StoryViewLifecycle] release")
            storyView?.stop()
            storyView = null
            // The player is stopped and released, then set to null, so the next start builds a
            // fresh one through getOrCreatePlayer.
            currentPlayer?.let {
                it.stop()
                it.release()
            }
            currentPlayer = null
            currentFragment = null
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        startStoryView(fragment, lifecycleOwner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        stopStoryView(fragment)
    }
}
