package home.top.viewholder

import androidx.recyclerview.widget.RecyclerView

import jp.obtarel.showroom.data.source.remote.net.value.BannerDetail
import jp.obtarel.showroom.feature.home.top.view.BannerItemView

class BannerViewHolder(private val view: BannerItemView) : RecyclerView.ViewHolder(view.rootView) {
    
    fun bind(position: Int, bannerDetail: BannerDetail) {
        view.bind(position, bannerDetail)
    }
    
    /**
     * Changes only the container view's alpha, not the rest of the item; View alpha runs from
     * 0 to 1.
     */
    fun setContentAlpha(alpha: Float) {
        view.binding.container.alpha = alpha
    }
    
}
