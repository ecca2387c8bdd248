package feature.home.top

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.home.top.view.HomeTitleView

/**
 * Adds a top margin to the first item and to every HomeTitleView, and a bottom margin to the last
 * item.
 */
class HomeContentsItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val resources = view.resources
        // This can be NO_POSITION (-1) while a view is being removed. In that case neither branch
        // matches.
        val position = parent.getChildAdapterPosition(view)
        // With a single item, position 0 matches first, so that branch also sets the bottom margin,
        // because when stops at the first matching branch.
        when (position) {
            0 -> {
                outRect.top = resources.getDimensionPixelSize(R.dimen.home_contents_margin)
                if (state.itemCount == 1) {
                    outRect.bottom = resources.getDimensionPixelSize(R.dimen.home_contents_bottom_fab_margin)
                }
            }
            state.itemCount - 1 -> {
                outRect.bottom = resources.getDimensionPixelSize(R.dimen.home_contents_bottom_fab_margin)
            }
        }

        // HomeTitleView always gets the top margin
        if (view is HomeTitleView) {
            outRect.top = resources.getDimensionPixelSize(R.dimen.home_contents_margin)
        }
    }
}
