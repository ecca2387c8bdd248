/*
 * Treats two UpcomingLive items as the same row when their roomId matches, and as unchanged only
 * when the whole objects are equal, so an edited entry is updated in place.
 */
package genre

import androidx.recyclerview.widget.DiffUtil
import jp.obtarel.showroom.data.source.remote.net.value.UpcomingLive

internal class UpcomingDiffCallback : DiffUtil.ItemCallback<UpcomingLive>() {
    override fun areContentsTheSame(oldItem: UpcomingLive, newItem: UpcomingLive): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: UpcomingLive, newItem: UpcomingLive): Boolean {
        return oldItem.roomId == newItem.roomId
    }
}
