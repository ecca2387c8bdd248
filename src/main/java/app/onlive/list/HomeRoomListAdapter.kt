/*
 * Turns RoomInfo rows into RecyclerView cells keyed by each row's cellType, which getItemViewType
 * passes straight through. onCreateViewHolder builds a view per type, and onBindViewHolder binds
 * by holder class, casting the row to the subtype that holder needs. Room taps go from each
 * live-room cell through one shared itemClickListener to the optional RoomClickListener, and
 * onViewRecycled detaches it again.
 */
package app.onlive.list

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfo
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfoOnLive
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfoTitle
import jp.obtarel.showroom.feature.home.top.view.HomeContentsView
import jp.obtarel.showroom.feature.home.top.view.HomeOnLiveItemView
import jp.obtarel.showroom.feature.home.top.view.HomeTitleView
import jp.obtarel.showroom.feature.onlive.cell.RoomListNoticeCellView_
import jp.obtarel.showroom.feature.onlive.cell.RoomListTalkCellView_

class HomeRoomListAdapter(
    var items: List<RoomInfo>,
    private val activity: Activity,
    private val listener: RoomClickListener?,
    private val viewLifecycleOwner: LifecycleOwner?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), HomeContentsView.SpanSizeProvider {

    /**
     * Cell types 0 and 7 (the title and notice cells) report 0 and every other type reports 1;
     * position must be a valid index into items.
     */
    override fun getSpanSize(position: Int): Int {
        val item = items[position]
        return when (item.cellType) {
            0, 7 -> 0
            else -> 1
        }
    }

    interface RoomClickListener {
        fun onRoomClick(position: Int, room: OnLiveRoom)
    }

    /**
     * This is created once and shared by all live-room cells, so binding never allocates a
     * listener; when listener is null, clicks are dropped.
     */
    private val itemClickListener = object : HomeOnLiveItemView.OnItemClickListener {
        override fun onItemClick(position: Int, item: OnLiveRoom) {
            listener?.onRoomClick(position, item)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].cellType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type not listed gets a bare View, which is no RoomSetupListener, so its holder's
        // cellView is null and binding leaves it empty.
        return when (viewType) {
            100 -> {
                val cellView = HomeOnLiveItemView(LayoutInflater.from(activity), parent, false).apply {
                    roomNameView.setTextColor(Color.WHITE)
                }
                OnLiveRoomViewHolder(cellView)
            }
            0 -> TitleViewHolder(HomeTitleView(activity))
            7 -> CellViewHolder(RoomListNoticeCellView_.create(activity))
            200 -> CellViewHolder(RoomListTalkCellView_.create(activity))
            else -> CellViewHolder(View(activity))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch casts the row to what its holder binds: a type-100 row must be a
        // RoomInfoOnLive and a type-0 row a RoomInfoTitle, or the cast throws.
        when (holder) {
            is OnLiveRoomViewHolder -> {
                (items[position] as RoomInfoOnLive).let {
                    holder.bindRoom(it, position, viewLifecycleOwner)
                    holder.cellView.listener = itemClickListener
                }
            }
            is TitleViewHolder -> (items[position] as RoomInfoTitle).let {
                holder.bindTitle(it)
            }
            is CellViewHolder -> {
                holder.cellView?.setup(items[position])
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is OnLiveRoomViewHolder) {
            // Clearing the listener here keeps pooled views from holding the adapter's listener;
            // onBindViewHolder sets it again on reuse.
            holder.cellView.listener = null
        }
    }
}
