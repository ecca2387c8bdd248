/*
 * Hosts a shared StoryView, taken from the injected StoryViewController, inside a horizontally
 * scrollable home row and feeds it the items of a HomeStories entry. The story view is moved into
 * this view's container once, at construction, so bind only forwards data; if the controller has
 * no story view, both steps do nothing.
 */
package jp.obtarel.showroom.feature.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.core.databinding.ViewHomeStoryBinding
import app.base.core.ui.home.content.HomeContentView
import app.base.core.ui.home.content.HomeContentViewListener
import app.base.core.ui.story.StoryViewController
import jp.obtarel.showroom.common.view.HorizontalScrollableHost
import jp.obtarel.showroom.data.source.remote.net.value.HomeItem
import jp.obtarel.showroom.data.source.remote.net.value.HomeStories
import jp.obtarel.showroom.feature.story.StoryView

class HomeStoryView(
    context: Context,
    attrs: AttributeSet? = null,
    private val storyViewController: StoryViewController
) : HorizontalScrollableHost(context, attrs), HomeContentView {

    private val binding: ViewHomeStoryBinding = ViewHomeStoryBinding.inflate(LayoutInflater.from(context), this, true)

    private var currentStory: HomeStories? = null

    private val story: HomeStories
        get() = currentStory!!

    private val storyView: StoryView?
        get() = storyViewController.storyView

    override var homeContentViewListener: HomeContentViewListener? = null

    init {
        storyView?.let { storyView ->
            (storyView.parent as? ViewGroup)?.removeView(storyView)
            binding.storyContainer.addView(storyView)
        }
    }

    override fun bind(homeItem: HomeItem) {
        // The cast throws ClassCastException for any item that is not HomeStories; the story
        // getter relies on this assignment having run.
        this.currentStory = homeItem as HomeStories
        storyView?.bind(story.items)
    }
}
