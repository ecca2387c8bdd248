/*
 * Shows a GenreNotice by assigning it to the GenreNoticeView binding's message property.
 */
package genre

import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.data.source.remote.net.value.GenreNotice
import notice.GenreNoticeView

class GenreNoticeViewHolder(
    private val binding: GenreNoticeView
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(genreNotice: GenreNotice) {
        binding.message = genreNotice
    }
}
