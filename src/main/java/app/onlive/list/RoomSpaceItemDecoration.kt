/*
 * Spaces the room list by cell kind: live-room cells get grid gutters derived from their span
 * position, while titles and other cells get only a top offset. margin is read once from a
 * dimension resource.
 */
package app.onlive.list

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.R

class RoomSpaceItemDecoration(val resources: Resources) : RecyclerView.ItemDecoration() {
    private val margin = resources.getDimensionPixelSize(R.dimen.home_room_list_onlive_item_margin)

    /**
     * With spanCount 2 and margin 30, the left cell gets left 30 and right 15, and the right cell
     * gets left 15 and right 30, so the gap between neighbours equals the outer edges. A middle
     * cell (spanCount 3, spanIndex 1) gets 30*2/3 = 20 on each side. With no grid manager or
     * params, a cell counts as span 0 of 1 and gets margin on both sides.
     */
    private fun applyGridOffsets(outRect: Rect, view: View, parent: RecyclerView) {
        val gridLayoutManager = parent.layoutManager as? GridLayoutManager
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        val spanIndex = params?.spanIndex ?: 0
        val spanSize = params?.spanSize ?: 1
        val spanCount = gridLayoutManager?.spanCount ?: 1

        val isParityLeft = spanIndex == 0
        val isParityRight = spanIndex + spanSize == spanCount
        outRect.left = if (isParityLeft) {
            margin
        } else if (isParityRight) {
            margin / spanCount
        } else {
            margin * (spanCount - spanIndex) / spanCount
        }
        outRect.right = if (isParityLeft) {
            margin / spanCount
        } else if (isParityRight) {
            margin
        } else {
            margin * (spanCount - spanIndex) / spanCount
        }
        outRect.top = margin
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val vh = parent.getChildViewHolder(view)
        when (vh) {
            is OnLiveRoomViewHolder -> {
                applyGridOffsets(outRect, view, parent)
            }

            is TitleViewHolder -> {
                // A title sits home_contents_margin below the row above, but as the first row it
                // gets margin, matching the grid's top edge.
                outRect.top = resources.getDimensionPixelSize(R.dimen.home_contents_margin)
                if (vh.absoluteAdapterPosition == 0) {
                    outRect.top = margin
                }
            }

            is CellViewHolder -> {
                // Other cells get no offset unless they are the first row.
                if (vh.absoluteAdapterPosition == 0) {
                    outRect.top = margin
                }
            }
        }
    }
}
