/*
 * Shows a horizontally scrolling row of nested home items in a RecyclerView that is created in
 * code and added as the only child. onItemSelected stores the HomeNestedItems. On the first call
 * it creates a HomeNestedAdapter, and on later calls it swaps that adapter's items. Shown and
 * clicked positions go to homeContentViewListener. ItemSpacing puts a right margin on every item
 * and a start margin before the first.
 */
package jp.obtarel.showroom.feature.home.top.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ui.ext.setPaddingBottom
import home.top.viewholder.HomeTopItemActionListener
import home.top.viewholder.HomeTopItemListener
import home.top.viewholder.TodayPickupViewHolder
import jp.obtarel.showroom.R
import jp.obtarel.showroom.common.view.HorizontalScrollableHost
import jp.obtarel.showroom.data.source.remote.net.value.HomeNestedItems
import jp.obtarel.showroom.data.source.remote.net.value.HomeTopItem
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom

class HomeHorizontalItemsView : HorizontalScrollableHost, HomeTopItemListener {
    var viewLifecycleOwner: LifecycleOwner? = null
    /**
     * This is built during property initialization, before the constructor body runs addView. It
     * uses a horizontal linear layout with change animations turned off.
     */
    private val recyclerView =
        RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            (itemAnimator as? SimpleItemAnimator)?.let {
                it.setSupportsChangeAnimations(false)
                it.changeDuration = 0
            }
            addItemDecoration(ItemSpacing(context))
            setPaddingBottom(context.resources.getDimensionPixelSize(R.dimen.home_horizontal_items_padding_bottom))
        }

    override var homeContentViewListener: HomeTopItemActionListener? = null
    private var nestedItems: HomeNestedItems? = null

    constructor(context: Context) : super(context) {
        addView(this.recyclerView)
    }

    override fun onItemSelected(homeTopItem: HomeTopItem) {
        // This cast throws ClassCastException for any other HomeTopItem type. The stored value is
        // what homeNestedItems returns from then on.
        nestedItems = homeTopItem as HomeNestedItems
        // True when any OnLiveRoom has a non-blank lantaViaTitle; other item types never count.
        val hasLantaVia = homeNestedItems.items.any {
            val lantaViaTitle = (it as? OnLiveRoom)?.lantaViaTitle
            lantaViaTitle != null && !lantaViaTitle.isBlank()
        }
        if (recyclerView.adapter == null) {
            // The listener reads homeContentViewListener and homeNestedItems on each event. After
            // a swap, positions are therefore reported against the latest list to whichever
            // listener is set then.
            val listener: HomeNestedAdapter.HomeNestedListener = object : HomeNestedAdapter.HomeNestedListener {
                override fun onItemAttached(position: Int) {
                    homeContentViewListener?.onItemShown(position, homeNestedItems)
                }

                override fun onItemClicked(position: Int) {
                    homeContentViewListener?.onItemClick(position, homeNestedItems)
                }
            }
            // viewLifecycleOwner is passed as it is at the first bind. Setting it later does not
            // reach an adapter that already exists.
            recyclerView.adapter = HomeNestedAdapter(homeNestedItems.items, listener, viewLifecycleOwner, hasLantaVia)
        } else {
            (recyclerView.adapter as HomeNestedAdapter).apply {
                items = homeNestedItems.items
                isLantaViaInvisible = hasLantaVia
                // Rebinds every visible item, because both the list and the flag may have changed.
                notifyDataSetChanged()
            }
        }
    }

    private val homeNestedItems: HomeNestedItems
        /**
         * Throws if read before the first onItemSelected.
         */
        private get() = nestedItems!!

    private class ItemSpacing(private val context: Context) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // TodayPickupViewHolder items get their own gap, and all other items use the common
            // home item margin.
            val horizontalMargin = if (parent.getChildViewHolder(view) is TodayPickupViewHolder) {
                context.resources.getDimensionPixelSize(R.dimen.home_room_list_onlive_item_margin)
            } else {
                context.resources.getDimensionPixelSize(R.dimen.home_contents_item_margin)
            }
            outRect.right = horizontalMargin
            // Only adapter position 0 gets a left inset. Every other item keeps a left of 0, so
            // items sit one right margin apart.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = context.resources.getDimensionPixelSize(R.dimen.home_contents_start_margin)
            }
        }
    }
}
