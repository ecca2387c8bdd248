/*
 * Holds a live-room cell rooted at its rootView and binds it by converting RoomInfoOnLive to
 * OnLiveRoom, passing position, the lifecycle owner and false to bind.
 */
package app.onlive.list

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.ui.ext.toOnLiveRoom
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfoOnLive
import jp.obtarel.showroom.feature.home.top.view.HomeOnLiveItemView

class OnLiveRoomViewHolder(val cellView: HomeOnLiveItemView): RecyclerView.ViewHolder(cellView.rootView) {
    fun bindRoom(roomInfoOnLive: RoomInfoOnLive, position: Int, viewLifecycleOwner: LifecycleOwner?) {
        cellView.bind(roomInfoOnLive.toOnLiveRoom(), position, viewLifecycleOwner, false)
    }
}
