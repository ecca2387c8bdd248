/*
 * RecyclerView holder that copies an item's owner flag and cell onto its TelmeRexCellView when
 * bound.
 */
package app.timeline

import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.feature.room.menu.timeline.TelmeRexCellView

class TelmeRexViewHolder(
    val view: TelmeRexCellView
) : RecyclerView.ViewHolder(view) {

    fun bind(item: PinnedTelmeRexItem) {
        view.isOwner = item.isOwner
        view.telmeRexCell = item.telmeRexCell
    }
}
