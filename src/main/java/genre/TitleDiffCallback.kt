/*
 * Compares HomeTitle items by full equality for both identity and contents, so a changed title is
 * replaced rather than updated in place.
 */
package genre

import androidx.recyclerview.widget.DiffUtil
import jp.obtarel.showroom.data.source.remote.net.value.HomeTitle

internal class TitleDiffCallback : DiffUtil.ItemCallback<HomeTitle>() {
    override fun areContentsTheSame(oldItem: HomeTitle, newItem: HomeTitle): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: HomeTitle, newItem: HomeTitle): Boolean {
        return oldItem == newItem
    }
}
