/*
 * Shows a vertical list of external EC links. submitLinks wraps each link with the current
 * listener into an item and hands the whole list to a Groupie adapter. A decoration adds spacing
 * below each item.
 */
package jp.obtarel.showroom.feature.shop

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import jp.obtarel.showroom.data.source.remote.net.value.ExternalEcLink
import app.shop.ExternalEcLinkItem
import app.shop.ExternalEcLinkListener
import app.ui.ext.DpConverter

class ExternalEcLinkListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Casts whatever adapter is set. init installs a GroupAdapter, so replacing it with another
     * adapter type would make this cast throw.
     */
    private val groupAdapter: GroupAdapter<*>
        get() = adapter as GroupAdapter<*>

    /**
     * Captured into items when submitLinks runs, so a listener set afterwards reaches only items
     * from later submissions.
     */
    var listener: ExternalEcLinkListener? = null

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = GroupAdapter<GroupieViewHolder>()
        addItemDecoration(SpacingDecoration())
    }

    fun submitLinks(links: List<ExternalEcLink>) {
        val items = links.map { ExternalEcLinkItem(it, listener) }
        groupAdapter.update(items)
    }

    // Adds 8dp of space below every link item.
    class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = DpConverter.dpToPx(8)
        }
    }
}
