/*
 * Adapts UpcomingLive items into rows built by UpcomingLiveViewHolder and wrapped in
 * UpcomingViewHolder. Events from each row reach the optional UpcomingLiveListener through one
 * shared bridge. The bridge is set on a row when it is bound and cleared when the holder is
 * recycled, so only bound rows can report events.
 */
package genre

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import jp.obtarel.showroom.data.source.remote.net.value.UpcomingLive
import home.top.viewholder.UpcomingLiveViewHolder

internal class UpcomingLiveAdapter(listener: UpcomingLiveListener?) :
    ListAdapter<UpcomingLive, UpcomingViewHolder>(
        UpcomingDiffCallback()
    ) {

    interface UpcomingLiveListener {
        /**
         * アイテムが選択された
         *
         * @param itemPosition 位置
         * @param upcomingLive データ
         */
        fun onItemSelected(itemPosition: Int, upcomingLive: UpcomingLive)

        /**
         * アイテムが閲覧された
         *
         * @param itemPosition 位置
         * @param upcomingLive データ
         */
        fun onItemViewed(itemPosition: Int, upcomingLive: UpcomingLive)

        /**
         * アイテムが非表示にされた
         *
         * @param itemPosition 位置
         * @param upcomingLive データ
         */
        fun onItemDismissed(itemPosition: Int, upcomingLive: UpcomingLive)
    }

    /**
     * Maps the row's callbacks onto the adapter's listener: item click goes to onItemSelected,
     * more click to onItemDismissed, and follow click to onItemViewed. The position and item are
     * passed through unchanged, and a null listener turns every call into a no-op.
     */
    private class UpcomingListenerBridge(private val listener: UpcomingLiveListener?) :
        UpcomingLiveViewHolder.UpcomingLiveListener {
        override fun onItemClick(position: Int, item: UpcomingLive) {
            listener?.onItemSelected(position, item)
        }

        override fun onMoreClick(position: Int, item: UpcomingLive) {
            listener?.onItemDismissed(position, item)
        }

        override fun onFollowClick(position: Int, item: UpcomingLive) {
            listener?.onItemViewed(position, item)
        }
    }

    /**
     * Created once per adapter, so all rows share this instance and the listener given at
     * construction.
     */
    private val bridge: UpcomingListenerBridge = UpcomingListenerBridge(listener)

    override fun onBindViewHolder(holder: UpcomingViewHolder, position: Int) {
        getItem(position)?.let {
            holder.bind(it, position)
            holder.getView().setListener(bridge)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpcomingViewHolder {
        val holder = UpcomingLiveViewHolder(LayoutInflater.from(parent.context), parent)

        return UpcomingViewHolder(holder)
    }

    override fun onViewRecycled(holder: UpcomingViewHolder) {
        // Removes the bridge so a recycled row sends no events until onBindViewHolder sets it
        // again.
        holder.getView().setListener(null)
    }

    override fun getItemViewType(position: Int): Int = ItemViewType.UPCOMING.viewType
}
