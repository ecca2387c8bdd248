/*
 * Wraps an UpcomingLiveViewHolder, using its getRoot() as the RecyclerView item view, and passes
 * each bind's item and position straight through to it. getView exposes the wrapped holder so the
 * adapter can set and clear its listener.
 */
package genre

import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.data.source.remote.net.value.UpcomingLive
import home.top.viewholder.UpcomingLiveViewHolder

internal class UpcomingViewHolder(private val view: UpcomingLiveViewHolder) :
    RecyclerView.ViewHolder(view.getRoot()) {

    /**
     * バインド
     *
     * @param upcomingLive データ
     * @param position 位置
     */
    fun bind(upcomingLive: UpcomingLive, position: Int) {
        view.bind(upcomingLive, position)
    }

    /**
     * View
     *
     * @return UpcomingLiveViewHolder
     */
    fun getView(): UpcomingLiveViewHolder {
        return view
    }
}
