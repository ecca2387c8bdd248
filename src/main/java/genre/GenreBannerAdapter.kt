/*
 * Shows GenreBanner items in GenreBannerCellView cells and forwards cell events to an optional
 * listener. Each bind gives the cell its banner, its adapter position and one shared cell
 * listener, and recycling clears that listener again.
 */
package genre

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import jp.obtarel.showroom.data.source.remote.net.value.GenreBanner
import jp.obtarel.showroom.feature.onlive.cell.GenreBannerCellView

class GenreBannerAdapter(
    private val listener: GenreBannerListener?
) : ListAdapter<GenreBanner, GenreBannerViewHolder>(GenreBannerDiffCallback()) {

    private val bannerCellListener = object : GenreBannerCellView.BannerListener {
        override fun onBannerClick(position: Int, genreBanner: GenreBanner) {
            listener?.onBannerClick(position, genreBanner)
        }

        // The cell's attach event is forwarded to the outer listener as onBannerLongClick.
        override fun onBannerAttached(position: Int, genreBanner: GenreBanner) {
            listener?.onBannerLongClick(position, genreBanner)
        }
    }

    override fun onBindViewHolder(holder: GenreBannerViewHolder, position: Int) {
        val genreBanner = getItem(position) ?: return
        holder.bind(genreBanner)
        holder.cellView.setPosition(holder.absoluteAdapterPosition)
        // Set again on every bind because onViewRecycled clears it.
        holder.cellView.setListener(bannerCellListener)
        holder.cellView.setGenreBanner(genreBanner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreBannerViewHolder {
        val context = parent.context
        val cellView = GenreBannerCellView(context)
        return GenreBannerViewHolder(cellView)
    }

    /**
     * indexに応じたViewTypeを取得
     */
    override fun getItemViewType(position: Int) = ItemViewType.BANNER.viewType

    override fun onViewRecycled(holder: GenreBannerViewHolder) {
        holder.cellView.setListener(null)
    }

    interface GenreBannerListener {
        fun onBannerClick(itemPosition: Int, genreBanner: GenreBanner)

        fun onBannerLongClick(itemPosition: Int, genreBanner: GenreBanner)
    }
}
