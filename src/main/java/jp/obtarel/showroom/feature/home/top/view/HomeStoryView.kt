/*
 * Hosts an optional StoryView passed in from outside, inside a horizontally scrollable container,
 * and feeds it story data. onItemSelected hands the category position and items to that StoryView,
 * and each attach to the window moves the same StoryView into this view's container.
 */
package jp.obtarel.showroom.feature.home.top.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ViewHomeStoryBinding
import home.top.viewholder.HomeTopItemActionListener
import home.top.viewholder.HomeTopItemListener
import jp.obtarel.showroom.common.view.HorizontalScrollableHost
import jp.obtarel.showroom.data.source.remote.net.value.HomeStories
import jp.obtarel.showroom.data.source.remote.net.value.HomeTopItem
import jp.obtarel.showroom.feature.story.StoryView

@SuppressLint("ViewConstructor")
class HomeStoryView(
    context: Context,
    attrs: AttributeSet? = null,
    private val storyView: StoryView?=null,
) : HorizontalScrollableHost(context, attrs), HomeTopItemListener {

    private val binding = ViewHomeStoryBinding.inflate(LayoutInflater.from(context), this, true)
    private lateinit var story: HomeStories
    override var homeContentViewListener: HomeTopItemActionListener? = null

    override fun onItemSelected(homeTopItem: HomeTopItem) {
        // Any HomeTopItem other than HomeStories throws ClassCastException here; categoryPosition
        // is set before bind is called.
        this.story = homeTopItem as HomeStories
        storyView?.apply {
            categoryPosition = story.categoryPosition
            bind(story.items)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 新しい親 ViewGroup に追加する前に、元の親 ViewGroup から取り外す。
        storyView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            // addView throws IllegalStateException for a child that still has a parent, which is
            // why the removal comes first; this happens even when the StoryView is already in this
            // container.
            binding.container.addView(it)
        }
    }
}
