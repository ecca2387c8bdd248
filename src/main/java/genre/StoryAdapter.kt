/*
 * Adapts a list of HomeStories into HomeStoryView rows and binds each row by passing its item to
 * StoryViewHolder. The story view inside each row comes from the provider's StoryViewController.
 * When the adapter is detached, that same source is asked for the view again so it can be removed
 * from its parent.
 */
package genre

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.story.StoryViewController
import jp.obtarel.showroom.data.source.remote.net.value.HomeStories
import jp.obtarel.showroom.feature.home.top.view.HomeStoryView

internal class StoryAdapter(
    private val storyViewControllerProvider: StoryViewControllerProvider,
) : ListAdapter<HomeStories, StoryViewHolder>(
    StoryDiffCallback()
) {

    override fun onBindViewHolder(holder: StoryViewHolder, position: Int) {
        getItem(position)?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryViewHolder {
        val context = parent.context
        // The story view is fetched from the provider's controller each time a row is created, not
        // taken from the bound item.
        val view = HomeStoryView(context, storyView = storyViewControllerProvider.getViewSource().getStoryView())
        return StoryViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int = ItemViewType.STORY.viewType

    /**
     * Removes the provider's story view from whatever ViewGroup holds it. A null view, or a parent
     * that is not a ViewGroup, leaves nothing to do.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        val storyView = storyViewControllerProvider.getViewSource().getStoryView()
        if (storyView != null) {
            (storyView.parent as? ViewGroup)?.removeView(storyView)
        }
    }

    /**
     * プロバイダ
     */
    interface StoryViewControllerProvider {

        /**
         * プロバイダー取得
         *
         * @return ViewController
         */
        fun getViewSource(): StoryViewController

    }
}
