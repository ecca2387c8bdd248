/*
 * Inflates one slide-banner layout, binds a BannerDetail into it and remembers the bound index, so
 * a tap anywhere on the root reports that index to the listener set after construction.
 */
package jp.obtarel.showroom.feature.home.top.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HomeSlideBannerItemBinding
import jp.obtarel.showroom.data.source.remote.net.value.BannerDetail

class BannerItemView(
    layoutInflater: LayoutInflater,
    container: ViewGroup
) {

    interface OnBannerClickListener {
        fun onBannerClick(position: Int)
    }

    private val parent = container
    val binding = HomeSlideBannerItemBinding.inflate(layoutInflater, container, false)
    val rootView: View = binding.root
    /**
     * Stays NO_POSITION until bind runs, and that is the value a tap reports before then.
     */
    private var position = RecyclerView.NO_POSITION
    var listener: OnBannerClickListener? = null

    init {
        rootView.setOnClickListener {
            listener?.onBannerClick(position)
        }
    }

    fun bind(position: Int, bannerDetail: BannerDetail) {
        this.position = position
        binding.setBanner(bannerDetail)
    }
}
