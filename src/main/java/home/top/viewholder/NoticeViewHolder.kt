/*
 * Adapts a NoticeDetailView to RecyclerView with its root2 view as the item view, and hands each
 * bound notice and position straight to it.
 */
package home.top.viewholder

import androidx.recyclerview.widget.RecyclerView

import jp.obtarel.showroom.data.source.remote.net.value.NoticeDetail
import jp.obtarel.showroom.feature.home.top.view.NoticeDetailView

class NoticeViewHolder(private val view: NoticeDetailView) : RecyclerView.ViewHolder(view.root2) {
    fun bind(item: NoticeDetail, position: Int) {
        view.bind(item, position)
    }
}
