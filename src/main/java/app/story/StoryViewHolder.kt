/*
 * Holds one story card in a RecyclerView and tracks the StoryItem last bound to it. It gives
 * direct access to the video container, loading bar and thumbnail, and it fades the card's parts
 * together.
 */
package app.story

import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.data.source.remote.net.value.StoryItem
import jp.obtarel.showroom.feature.story.StoryItemHolder

class StoryViewHolder(view: StoryItemHolder) : RecyclerView.ViewHolder(view.getRoot()) {
    val storyView: StoryItemHolder = view

    var storyItem: StoryItem? = null
        private set

    fun bind(storyItem: StoryItem) {
        this.storyItem = storyItem
        storyView.bind(storyItem)
        // Tagging the root with this holder lets code that only has the root view get back to the
        // holder.
        storyView.getRoot().setTag(this)
    }

    /**
     * The thumbnail is not among the faded views, so it stays fully visible whatever alpha is
     * given.
     */
    fun setAlpha(alpha: Float) {
        val binding = storyView.getBinding()
        binding.actionButton.setAlpha(alpha)
        binding.loadingBar.setAlpha(alpha)
        binding.captionView.setAlpha(alpha)
        binding.dividerView.setAlpha(alpha)
        binding.videoContainer.setAlpha(alpha)
    }

    fun getVideoContainer(): FrameLayout = storyView.getBinding().videoContainer

    fun getProgressBar(): ProgressBar = storyView.getBinding().loadingBar

    fun getThumbnail(): AppCompatImageView = storyView.getBinding().thumbnailView
}
