/*
 * Shows at most one pinned comment in a vertical RecyclerView backed by TelmeRexAdapter. The init
 * block builds the list and adds it as the only child. setTelmeRex replaces the adapter's list
 * with a single PinnedTelmeRexItem, and clearComments submits an empty list to hide it.
 */
package jp.obtarel.showroom.feature.room.menu.timeline

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.R
import app.timeline.PinnedTelmeRexItem
import app.timeline.TelmeRexAdapter
import app.timeline.TelmeRexCell

class PinnedTelmeRexCellView(
    context: Context
) : ConstraintLayout(context) {

    private val telmeRexAdapter = TelmeRexAdapter()

    init {
        RecyclerView(context).apply {
            id = R.id.pinned_welcome_comment_recycler_view
            layoutManager = LinearLayoutManager(context)
            adapter = telmeRexAdapter
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                // Width is match-constraint in wrap mode, so the list takes the width of its
                // content but never more than the space between the parent's edges.
                matchConstraintDefaultWidth =
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP
            }
        }.also { addView(it) }
    }

    fun clearComments() {
        telmeRexAdapter.submitList(emptyList())
    }

    /**
     * Each call replaces any earlier pinned item instead of adding to it, so the list never holds
     * more than one entry.
     */
    fun setTelmeRex(isRoomOwner: Boolean, telmeRexCell: TelmeRexCell) {
        telmeRexAdapter.submitList(
            listOf(
                PinnedTelmeRexItem(
                    telmeRexCell,
                    isRoomOwner
                )
            )
        )
    }

}
