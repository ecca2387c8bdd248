/*
 * Wraps a GenreBannerCellView and exposes it so the adapter can set the position and listener;
 * bind passes the banner straight to the cell.
 */
package genre

import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.data.source.remote.net.value.GenreBanner
import jp.obtarel.showroom.feature.onlive.cell.GenreBannerCellView

class GenreBannerViewHolder(
    val cellView: GenreBannerCellView
) : RecyclerView.ViewHolder(cellView) {
    fun bind(genreBanner: GenreBanner) {
        cellView.bind(genreBanner)
    }
}
