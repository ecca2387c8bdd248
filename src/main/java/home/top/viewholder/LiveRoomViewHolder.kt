/*
 * Adapts a HomeOnLiveItemView to RecyclerView by using its rootView as the item view; bind passes
 * the room, position, optional lifecycle owner and flag straight to the view.
 */
package home.top.viewholder

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import jp.obtarel.showroom.feature.home.top.view.HomeOnLiveItemView

class LiveRoomViewHolder(private val view: HomeOnLiveItemView) : RecyclerView.ViewHolder(view.rootView) {
    fun bind(item: OnLiveRoom, position: Int, viewLifecycleOwner: LifecycleOwner?, isLantaViaInvisible: Boolean) {
        view.bind(item, position, viewLifecycleOwner, isLantaViaInvisible = isLantaViaInvisible)
    }
}
