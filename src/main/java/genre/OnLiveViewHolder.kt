package genre

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import jp.obtarel.showroom.feature.home.top.view.HomeOnLiveItemView

/**
 * OnLive用セル
 */
class OnLiveViewHolder(
    val cellView: HomeOnLiveItemView
) : RecyclerView.ViewHolder(cellView.rootView) {
    /**
     * 配信中のセルバインド
     */
    fun bind(
        onLiveRoom: OnLiveRoom,
        position: Int,
        lifecycleOwner: LifecycleOwner?
    ) {
        // isLantaViaInvisible is always true from this holder. position is the adapter
        // position at bind time, and lifecycleOwner may be null and is passed on unchanged.
        cellView.bind(
            item = onLiveRoom,
            position = position,
            viewLifecycleOwner = lifecycleOwner,
            isLantaViaInvisible = true
        )
    }
}
