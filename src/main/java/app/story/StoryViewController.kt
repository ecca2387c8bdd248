/*
 * Defines the controls a home screen uses to drive a story view: lifecycle calls, a scroll
 * listener, the view itself and an item lookup. create chooses the implementation by searching
 * parent fragments for a StoryViewProvider and asking it for the view under key. A provider gives
 * a real controller, and no provider gives the no-op one.
 */
package app.story

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.data.source.remote.net.value.HomeTopItem
import jp.obtarel.showroom.feature.story.StoryView
import jp.obtarel.showroom.feature.story.StoryViewControllerImpl
import app.repository.PlaybackController

interface StoryViewController {
    fun resume()
    fun pause()
    fun start()
    fun release()
    fun onClose()
    fun getScrollListener(): RecyclerView.OnScrollListener
    fun isAvailable(): Boolean
    fun getStoryView(): StoryView?
    fun findItemIndex(items: MutableList<HomeTopItem>): Int

    companion object {
        fun create(
            key: String,
            fragment: Fragment,
            previewPlaybackRepository: PlaybackController
        ): StoryViewController {
            val host = StoryViewManager.findStoryViewHost(fragment)
            // StoryViewProvider.getStoryView returns a non-null view, so view is null only when no
            // provider was found.
            val view = host?.getStoryView(key)
            return if (view != null) {
                StoryViewControllerImpl(fragment, view, key, previewPlaybackRepository)
            } else {
                NoOpStoryViewController()
            }
        }
    }
}
