package app.room.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.ext.DpConverter
import jp.obtarel.showroom.R

/**
 * [RecyclerView.ItemDecoration] that adds a leading space before the first item
 * and extra trailing space after the last item, leaving room for half a gift button.
 */
class EdgeSpacingItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // With a single item, this branch wins, so only the leading space is added.
        if (position == 0) {
            outRect.left = DpConverter.dp(16)
        } else if (position == state.itemCount - 1) {
            // For example, a 100 px button width and dp(16) = 32 px give a 50 + 32 = 82 px right
            // offset.
            outRect.right =
                (view.resources.getDimension(R.dimen.gift_button_width) / 2 + DpConverter.dp(16)).toInt()
        } else {
            // This branch also handles NO_POSITION (-1), for views not bound to an adapter
            // position.
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
