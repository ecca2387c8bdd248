/*
 * Wraps a horizontal RecyclerView in a HorizontalScrollableHost to show one HomeNestedItems row.
 * The first bind creates the adapter, and later binds only swap its items, so the view can be
 * rebound whenever it is reused. Clicks and impressions are passed to homeContentViewListener
 * together with the HomeNestedItems bound at that moment.
 */
package jp.obtarel.showroom.feature.home.view

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.main.core.extension.setPaddingBottom
import app.main.core.feature.home.view.HomeContentView
import app.main.core.feature.home.view.HomeContentViewListener
import app.main.core.feature.home.view.HomeHorizontalItemsAdapter
import jp.obtarel.showroom.R
import jp.obtarel.showroom.common.view.HorizontalScrollableHost
import jp.obtarel.showroom.data.source.remote.net.value.HomeItem
import jp.obtarel.showroom.data.source.remote.net.value.HomeNestedItems

class HomeHorizontalItemsView(context: Context) : HorizontalScrollableHost(context), HomeContentView {
    private val recyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (itemAnimator as? SimpleItemAnimator)?.apply {
            setSupportsChangeAnimations(false)
            changeDuration = 0
        }
        addItemDecoration(ItemSpacingDecoration(context))
        setPaddingBottom(context.resources.getDimensionPixelSize(R.dimen.home_horizontal_items_padding_bottom))
    }
    private var lifecycleOwner: LifecycleOwner? = null
    private var nestedItems: HomeNestedItems? = null
    private var contentViewListener: HomeContentViewListener? = null

    /**
     * Throws if called before the first bind. The adapter callbacks only run after a bind.
     */
    private fun getHomeNestedItems() = nestedItems!!

    init {
        addView(recyclerView)
    }

    override var homeContentViewListener: HomeContentViewListener?
        get() = contentViewListener
        set(value) {
            contentViewListener = value
        }

    var viewLifecycleOwner: LifecycleOwner?
        get() = lifecycleOwner
        set(value) {
            lifecycleOwner = value
        }

    override fun bind(homeItem: HomeItem) {
        // Any HomeItem other than HomeNestedItems makes this cast throw.
        nestedItems = homeItem as HomeNestedItems
        if (recyclerView.adapter == null) {
            val adapter =
                HomeHorizontalItemsAdapter(getHomeNestedItems().items, object : HomeHorizontalItemsAdapter.Callback {
                    override fun onItemClick(position: Int) {
                        // Reads nestedItems when the click happens, so the callback created on the
                        // first bind still reports the most recently bound item.
                        contentViewListener?.onItemClick(position, getHomeNestedItems())
                    }

                    override fun onItemShown(position: Int) {
                        contentViewListener?.onItemShown(position, getHomeNestedItems())
                    }

                }, viewLifecycleOwner)
            recyclerView.adapter = adapter
        } else {
            (recyclerView.adapter as HomeHorizontalItemsAdapter).apply {
                items = getHomeNestedItems().items
                // Replaces the whole list without diffing. Change animations are off, so rows swap
                // without cross-fading.
                notifyDataSetChanged()
            }
        }
    }
}
