/*
 * Pages a mixed list of HomeGenreOnLiveItem values into live-room cells, genre-notice cells and
 * blank placeholder cells. getItemViewType picks the kind from the item's runtime type, and
 * onCreateViewHolder builds the matching holder. onBindViewHolder binds only when the item kind
 * and the holder kind agree. Room taps reach the optional OnLiveClickListener through one shared
 * cell listener, which is set on bind and cleared on recycle.
 */
package genre

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.data.source.remote.net.value.GenreNotice
import jp.obtarel.showroom.data.source.remote.net.value.HomeGenreOnLiveItem
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import jp.obtarel.showroom.feature.home.top.view.HomeOnLiveItemView
import notice.GenreNoticeView

class OnLiveHomeAdapter(
    private val listener: OnLiveClickListener?,
    private val lifecycleOwner: LifecycleOwner?
) : PagingDataAdapter<HomeGenreOnLiveItem, RecyclerView.ViewHolder>(OnLiveDiffCallback) {

    private val onLiveCellListener = object : HomeOnLiveItemView.OnItemClickListener {
        override fun onItemClick(position: Int, item: OnLiveRoom) {
            listener?.onLiveRoomClick(position, item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null item, such as a paging placeholder, falls to NONE; for example, a slot that has
        // not loaded yet gets an EmptyViewHolder.
        return when (getItem(position)) {
            is OnLiveRoom -> ItemViewType.ONLIVE.viewType
            is GenreNotice -> ItemViewType.NOTICE.viewType
            else -> ItemViewType.NONE.viewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholders bind nothing, and the holder keeps its created state until the item loads
        // and is bound again.
        val item = getItem(position) ?: return
        // Checking both the item and the holder type turns a mismatch into a no-op instead of a
        // ClassCastException.
        if (item is OnLiveRoom && holder is OnLiveViewHolder) {
            holder.bind(item, position, lifecycleOwner)
            holder.cellView.listener = onLiveCellListener
        } else if (item is GenreNotice && holder is GenreNoticeViewHolder) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ItemViewType.ONLIVE.viewType -> {
                val inflater = LayoutInflater.from(parent.context)
                val cellView = HomeOnLiveItemView(inflater, parent, false)
                return OnLiveViewHolder(cellView)
            }
            ItemViewType.NOTICE.viewType -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = GenreNoticeView(inflater, parent)
                return GenreNoticeViewHolder(binding)
            }
        }
        // Any other viewType, NONE included, gets a blank View with no binding.
        val view = View(parent.context)
        return EmptyViewHolder(view)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is OnLiveViewHolder) {
            holder.cellView.listener = null
        }
    }

    private object OnLiveDiffCallback : DiffUtil.ItemCallback<HomeGenreOnLiveItem>() {
        override fun areItemsTheSame(
            oldItem: HomeGenreOnLiveItem,
            newItem: HomeGenreOnLiveItem
        ): Boolean {
            // Rooms match by roomId alone, so a room whose other fields change stays the same item
            // and is rebound in place. Other items, such as notices, match only when they are
            // fully equal.
            return if (oldItem is OnLiveRoom && newItem is OnLiveRoom) {
                oldItem.roomId == newItem.roomId
            } else {
                oldItem == newItem
            }
        }

        override fun areContentsTheSame(
            oldItem: HomeGenreOnLiveItem,
            newItem: HomeGenreOnLiveItem
        ): Boolean {
            // Full equality, so any field change in a room with the same roomId leads to a rebind.
            return oldItem == newItem
        }
    }

    interface OnLiveClickListener {
        fun onLiveRoomClick(itemPosition: Int, onLiveRoom: OnLiveRoom)
    }
}
