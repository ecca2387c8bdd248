/*
 * Spaces the items of a horizontal list. Every item gets the item margin on its right, and the
 * item at adapter position 0 also gets the start margin on its left.
 */
package jp.obtarel.showroom.feature.home.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.R

class ItemSpacingDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = context.resources.getDimensionPixelSize(R.dimen.home_contents_item_margin)
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = context.resources.getDimensionPixelSize(R.dimen.home_contents_start_margin)
        }
    }
}
