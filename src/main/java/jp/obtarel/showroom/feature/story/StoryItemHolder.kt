/*
 * Inflates one story card, sizes its video area from StoryDimensions, and binds a StoryItem's
 * thumbnail and caption. Taps on the card or on its action button both go through notifyClick,
 * which passes the last bound item to the listener set by setClickListener.
 */
package jp.obtarel.showroom.feature.story

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.Coil
import coil.request.ImageRequest
import app.databinding.StoryVideoBinding
import jp.obtarel.showroom.data.source.remote.net.value.StoryItem
import app.story.StoryDimensions

class StoryItemHolder(
  layoutInflater: LayoutInflater,
  container: ViewGroup?,
  sizeLogic: StoryDimensions
) {
  private val binding = StoryVideoBinding.inflate(layoutInflater, container, false)
  private val root = binding.root
  private var clickListener: StoryAdapter.OnItemClickListener? = null
  private var storyItem: StoryItem? = null

  init {
    val videoContainer = binding.videoContainer
    // If the container has no layout params, ?.apply yields null and no size is applied.
    videoContainer.layoutParams = videoContainer.layoutParams?.apply {
      height = sizeLogic.itemHeight
      width = sizeLogic.itemWidth
    }

    binding.actionButton.setOnClickListener(::onButtonClick)
    root.setOnClickListener(::onItemClick)
  }

  private fun onButtonClick(v: View) {
    notifyClick()
  }

  private fun onItemClick(v: View) {
    notifyClick()
  }

  fun bind(storyItem: StoryItem) {
    this.storyItem = storyItem

    // Coil's shared loader for this context loads the image asynchronously straight into the
    // thumbnail view.
    val thumbnail = binding.thumbnailView
    storyItem.roomImageUrl
      .run {
        Coil.imageLoader(thumbnail.context).enqueue(
          ImageRequest.Builder(thumbnail.context)
            .data(this)
            .target(thumbnail)
            .build()
        )
      }

    // The caption is set to GONE, taking no space, when telop is null, empty or only whitespace.
    if (!storyItem.telop.isNullOrBlank()) {
      binding.captionView.text = storyItem.telop
      binding.captionView.visibility = View.VISIBLE
    } else {
      binding.captionView.visibility = View.GONE
    }
  }

  /**
   * Returns null without calling anything when no item has been bound yet or no listener is set.
   */
  fun notifyClick(): Unit? {
    val item = this.storyItem ?: return null
    return clickListener?.onClick(item)
  }

  fun getBinding() = binding

  fun getRoot() = root

  fun setClickListener(listener: StoryAdapter.OnItemClickListener?) {
    clickListener = listener
  }
}
