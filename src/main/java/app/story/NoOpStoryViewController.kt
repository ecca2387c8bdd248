/*
 * Stands in as a StoryViewController when no story view can be found, doing nothing for every
 * lifecycle call. It returns no view, a scroll listener with no overridden methods, and -1 for any
 * item search.
 */
package app.story

import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.data.source.remote.net.value.HomeTopItem
import jp.obtarel.showroom.feature.story.StoryView

/**
 * Controller used when no story view is available.
 */
class NoOpStoryViewController : StoryViewController {
    /**
     * StoryViewHostImpl overrides nothing, so scroll events reach RecyclerView's default empty
     * handlers.
     */
    private val scrollListener: RecyclerView.OnScrollListener = StoryViewHostImpl()

    override fun isAvailable(): Boolean = true

    override fun getStoryView(): StoryView? = null

    override fun getScrollListener(): RecyclerView.OnScrollListener = scrollListener

    /**
     * Always -1, whatever the list holds, including when it is empty.
     */
    override fun findItemIndex(items: MutableList<HomeTopItem>): Int = -1
    override fun onClose() {
    }

    override fun release() {
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun start() {
    }

    class StoryViewHostImpl : RecyclerView.OnScrollListener()
}
