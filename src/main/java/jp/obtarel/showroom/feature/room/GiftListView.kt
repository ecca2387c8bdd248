/*
 * One gift group is laid out in a four-column grid. setItems stores the listener and the data,
 * refresh swaps the data and redraws every cell, and release detaches both. Each bound cell shows
 * the stock as ×n for a free gift the user holds, otherwise the gift's point cost, and it tints
 * the selected gift. Taps and long presses report to the listener and then redraw all cells, so a
 * selection the listener changed is shown.
 */
package jp.obtarel.showroom.feature.room

import android.content.Context
import android.graphics.Color
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import jp.obtarel.showroom.data.source.remote.net.value.Gift
import jp.obtarel.showroom.data.source.remote.net.value.UserGift

/**
 * One page of the gift box: the gifts of a group in a grid, each with the user's free stock. A tap
 * selects a gift, a long press asks for a bulk gift, and the selected gift's cell asks for focus.
 */
class GiftListView(context: Context) : RecyclerView(context) {

    interface GiftSelectionListener {
        fun onGiftSelected(gift: Gift)
        fun onGiftBulkRequest(gift: Gift)
        fun onGiftFocused(selectedGiftView: View)
    }

    private var gifts: List<Gift> = emptyList()
    /**
     * Keyed by gift_id; a gift with no entry here shows its point cost.
     */
    private var userGifts = SparseArray<UserGift>()
    private var listener: GiftSelectionListener? = null

    init {
        layoutManager = GridLayoutManager(context, COLUMNS)
        adapter = GiftAdapter()
    }

    fun setItems(gifts: List<Gift>, userGifts: SparseArray<UserGift>, listener: GiftSelectionListener?) {
        this.listener = listener
        refresh(userGifts, gifts)
    }

    /**
     * The parameter order is userGifts, then gifts, which is the reverse of setItems.
     */
    fun refresh(userGifts: SparseArray<UserGift>, gifts: List<Gift>) {
        this.gifts = gifts
        this.userGifts = userGifts
        adapter?.notifyDataSetChanged()
    }

    /**
     * After release the grid has no adapter, so a later refresh stores the data but redraws
     * nothing.
     */
    fun release() {
        listener = null
        adapter = null
    }

    private class GiftCell(val root: FrameLayout, val image: ImageView, val count: TextView) : ViewHolder(root)

    private inner class GiftAdapter : Adapter<GiftCell>() {
        override fun getItemCount(): Int = gifts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftCell {
            // The cell height is the screen width over COLUMNS, for example 1080 px / 4 = 270 px,
            // while the width fills the column.
            val size = parent.resources.displayMetrics.widthPixels / COLUMNS
            val root = FrameLayout(parent.context).apply { layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, size) }
            val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
            val count = TextView(parent.context).apply { setTextColor(Color.WHITE) }
            root.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            root.addView(count, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
            return GiftCell(root, image, count)
        }

        override fun onBindViewHolder(holder: GiftCell, position: Int) {
            val gift = gifts[position]
            holder.image.load(gift.image)
            // A free gift with a free stock of 3 shows ×3; a free gift with no entry, or any paid
            // gift, shows its point, for example 100.
            val freeNum = userGifts[gift.gift_id]?.freeNum
            holder.count.text = if (gift.free && freeNum != null) "×$freeNum" else gift.point.toString()
            holder.root.setBackgroundColor(if (gift.selected) SELECTED_COLOR else Color.TRANSPARENT)
            holder.root.setOnClickListener {
                listener?.onGiftSelected(gift)
                notifyDataSetChanged()
            }
            holder.root.setOnLongClickListener {
                listener?.onGiftBulkRequest(gift)
                notifyDataSetChanged()
                // Returning true consumes the long press, so no click follows it.
                true
            }
            if (gift.selected) {
                // Asked once the cell is attached, since the listener scrolls through its parent.
                holder.root.post { if (holder.root.parent != null) listener?.onGiftFocused(holder.root) }
            }
        }
    }

    private companion object {
        const val COLUMNS = 4
        val SELECTED_COLOR = Color.argb(0x66, 0xFF, 0xFF, 0xFF)
    }
}
