/*
 * Feeds a RecyclerView with a mixed list of home items, choosing one of four holder kinds from
 * each item's class. getItemViewType maps the item class to a number, onCreateViewHolder builds
 * the matching holder for that number, and onBindViewHolder casts the item back by the holder's
 * class, so these three mappings must stay in step. A click in any holder reports its position
 * through the shared HomeNestedListener, and each attach to the window reports the holder's
 * position as well.
 */
package jp.obtarel.showroom.feature.home.top.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import home.top.viewholder.LiveRoomViewHolder
import home.top.viewholder.NoticeViewHolder
import home.top.viewholder.TodayPickupViewHolder
import home.top.viewholder.VideoThumbnailViewHolder
import jp.obtarel.showroom.data.source.remote.net.value.HomeNestedItem
import jp.obtarel.showroom.data.source.remote.net.value.NoticeDetail
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import jp.obtarel.showroom.data.source.remote.net.value.TodayPickupRoom
import jp.obtarel.showroom.data.source.remote.net.value.VideoThumbnailItem

/**
 * items is a plain var, so assigning a new list does not by itself refresh rows already on screen;
 * the adapter's notify calls are needed for that.
 */
class HomeNestedAdapter(
    var items: List<HomeNestedItem>,
    val listener: HomeNestedListener,
    private val viewLifecycleOwner: LifecycleOwner?,
    var isLantaViaInvisible: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface HomeNestedListener {
        fun onItemClicked(position: Int)
        fun onItemAttached(position: Int)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // An item of any other HomeNestedItem type throws here, before any holder is created.
        return when (items[position]) {
            is TodayPickupRoom -> 0
            is OnLiveRoom -> 1
            is NoticeDetail -> 2
            is VideoThumbnailItem -> 3
            else -> throw IllegalArgumentException("invalid view type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val composeView = ComposeView(parent.context)
                // The width is fixed in pixels from ITEM_SPACING dp: at density 2.0 it is 82 × 2.0
                // = 164 px, truncated by toInt, while the height wraps its content.
                composeView.layoutParams = RecyclerView.LayoutParams(
                    (ITEM_SPACING * parent.context.resources.displayMetrics.density).toInt(),
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                TodayPickupViewHolder(composeView).apply {
                    setCallback { position ->
                        listener.onItemClicked(position)
                    }
                    setViewLifecycleOwner(this@HomeNestedAdapter.viewLifecycleOwner)
                }
            }

            1 -> {
                HomeOnLiveItemView(inflater, parent, true).apply {
                    // Inside apply, listener names the item view's own property, so the adapter's
                    // listener has to be reached through this@HomeNestedAdapter.
                    listener = object : HomeOnLiveItemView.OnItemClickListener {
                        override fun onItemClick(position: Int, item: OnLiveRoom) {
                            this@HomeNestedAdapter.listener.onItemClicked(position)
                        }
                    }
                }.let { LiveRoomViewHolder(it) }
            }

            2 -> {
                NoticeDetailView(inflater, parent).apply {
                    // adapter here is NoticeDetailView's click listener property, not a
                    // RecyclerView adapter.
                    adapter = object : NoticeDetailView.OnItemClickListener {
                        override fun onItemClick(position: Int, item: NoticeDetail) {
                            this@HomeNestedAdapter.listener.onItemClicked(position)
                        }
                    }
                }.let { NoticeViewHolder(it) }
            }

            3 -> {
                // Unlike type 0, this ComposeView gets no layout params here.
                VideoThumbnailViewHolder(ComposeView(parent.context)).apply {
                    setCallback { position ->
                        listener.onItemClicked(position)
                    }
                }
            }

            else -> {
                throw IllegalArgumentException("invalid view type")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TodayPickupViewHolder -> {
                // The cast relies on getItemViewType having picked this holder for the item's
                // class; if the list changes without a refresh, it can throw ClassCastException.
                holder.bind(items[position] as TodayPickupRoom, position)
            }

            is LiveRoomViewHolder -> {
                // isLantaViaInvisible is read at bind time, so a change reaches only rows bound
                // afterwards.
                holder.bind(
                    items[position] as OnLiveRoom,
                    position,
                    viewLifecycleOwner,
                    isLantaViaInvisible
                )
            }

            is NoticeViewHolder -> {
                holder.bind(items[position] as NoticeDetail, position)
            }

            is VideoThumbnailViewHolder -> {
                holder.bind(items[position] as VideoThumbnailItem, position)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not bound to
        // this adapter, and that value is passed on unchanged.
        listener.onItemAttached(holder.bindingAdapterPosition)
    }

    companion object {
        private const val ITEM_SPACING = (82) // dp
    }
}
