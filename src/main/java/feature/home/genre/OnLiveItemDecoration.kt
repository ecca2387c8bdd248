/*
 * Sets RecyclerView item offsets for the genre home list. Banners and titles get a top margin,
 * overridden by the on-live margin at adapter position zero. Upcoming, on-live and notice items
 * are spaced as a grid using each item's span index and size, so outer edges get the full margin
 * and inner gaps are shared between neighbours.
 */
package feature.home.genre

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ext.DpConverter
import genre.GenreBannerViewHolder
import genre.GenreNoticeViewHolder
import genre.OnLiveViewHolder
import genre.TitleViewHolder
import genre.UpcomingViewHolder
import jp.obtarel.showroom.R

class OnLiveItemDecoration(
    /** The resources used to look up the margins. */
    private val resources: Resources
) :
        RecyclerView.ItemDecoration() {

    /** The item margin for the room item. */
    private val onLiveMargin = resources.getDimensionPixelSize(R.dimen.home_room_list_onlive_item_margin)

    /** Sets the margins of a grid item according to its span position. */
    private fun applyGridSpacing(outRect: Rect, view: View, parent: RecyclerView) {
        val gridLayoutManager = parent.layoutManager as? GridLayoutManager
        val layoutParams = view.layoutParams as? GridLayoutManager.LayoutParams
        // Without grid layout params or a GridLayoutManager, the item is treated as one span at
        // the left edge of a one-column grid.
        val spanIndex = layoutParams?.spanIndex ?: 0
        val spanSize = layoutParams?.spanSize ?: 1
        val spanCount = gridLayoutManager?.spanCount ?: 1

        val isLeftEdge = spanIndex == 0
        val isRightEdge = spanIndex + spanSize == spanCount

        // Example with margin 12 and three spans: lefts are 12, 8, 4 and rights 4, 8, 12, so each
        // inner gap totals 12. Integer division drops remainders.
        outRect.left = when {
            isLeftEdge -> onLiveMargin
            isRightEdge -> onLiveMargin / spanCount
            else -> onLiveMargin * (spanCount - spanIndex) / spanCount
        }

        outRect.right = when {
            isLeftEdge -> onLiveMargin / spanCount
            isRightEdge -> onLiveMargin
            else -> onLiveMargin * (spanIndex + 1) / spanCount
        }

        outRect.top = onLiveMargin
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        when (val holder = parent.getChildViewHolder(view)) {
            is GenreBannerViewHolder -> {
                outRect.top = resources.getDimensionPixelSize(R.dimen.home_contents_margin)

                // This check comes after the general margin, so the first item's value wins.
                if (holder.absoluteAdapterPosition == 0) outRect.top = onLiveMargin
            }
            is UpcomingViewHolder,
            is OnLiveViewHolder,
            is GenreNoticeViewHolder -> applyGridSpacing(outRect, view, parent)
            is TitleViewHolder -> {
                if (holder.isStoryTitle()) {
                    outRect.top = DpConverter.dpToPx(5)
                } else {
                    outRect.top = resources.getDimensionPixelSize(R.dimen.home_contents_margin)
                }

                if (holder.absoluteAdapterPosition == 0) outRect.top = onLiveMargin
            }
        }
    }
}
