/*
 * Compares HomeStories by full equality for both identity and contents, so any changed field makes
 * DiffUtil remove and re-insert the row.
 */
package genre

import androidx.recyclerview.widget.DiffUtil
import jp.obtarel.showroom.data.source.remote.net.value.HomeStories

internal class StoryDiffCallback : DiffUtil.ItemCallback<HomeStories>() {
    override fun areContentsTheSame(oldItem: HomeStories, newItem: HomeStories): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: HomeStories, newItem: HomeStories): Boolean {
        return oldItem == newItem
    }
}
