/*
 * Uses full equality for both identity and content, so a banner with any changed field counts as a
 * different item. DiffUtil then shows it as a removal plus an insertion, not as an in-place
 * change.
 */
package genre

import androidx.recyclerview.widget.DiffUtil
import jp.obtarel.showroom.data.source.remote.net.value.GenreBanner

class GenreBannerDiffCallback : DiffUtil.ItemCallback<GenreBanner>() {
    override fun areItemsTheSame(
        oldItem: GenreBanner,
        newItem: GenreBanner
    ): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: GenreBanner,
        newItem: GenreBanner
    ): Boolean {
        return oldItem == newItem
    }
}
