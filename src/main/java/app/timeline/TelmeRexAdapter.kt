/*
 * Supplies PinnedTelmeRexItem rows to a RecyclerView. The ListAdapter diffs each submitted list
 * with TelmeRexDiffCallback, onCreateViewHolder wraps a new cell view in a TelmeRexViewHolder, and
 * onBindViewHolder passes the item at each position to that holder's bind.
 */
package app.timeline

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import jp.obtarel.showroom.feature.room.menu.timeline.TelmeRexCellView

/**
 * ウェルカムコメントのRecyclerViewアダプター
 */
class TelmeRexAdapter() :
    ListAdapter<PinnedTelmeRexItem, TelmeRexViewHolder>(
        TelmeRexDiffCallback(),
    ) {

    /**
     * viewType is not read, so every row gets the same kind of holder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TelmeRexViewHolder {
        val context = parent.context
        // Each holder builds its own TelmeRexCellView in code, with no layout inflation.
        val cellView = TelmeRexCellView(context)
        return TelmeRexViewHolder(cellView)
    }

    override fun onBindViewHolder(
        holder: TelmeRexViewHolder,
        position: Int
    ) {
        getItem(position)?.let { item ->
            holder.bind(item)
        }
    }
}
