/*
 * Shows an ordinary, non-paged list of music items in a vertical RecyclerView. attachAdapter must
 * be called first: it creates the adapter and connects its cells to a MusicCellListener. setItems
 * then replaces the whole contents. A data observer shows an optional empty view when the list
 * becomes empty and hides it otherwise. The adapter lets MusicCellHolders choose the view type,
 * create each holder and bind the data.
 */
package jp.obtarel.showroom.feature.karaoke

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.favorite.MusicCellListener
import jp.obtarel.showroom.data.source.remote.net.value.MusicInfo

/**
 * A view that shows a list of music items.
 */
class MusicListView : RecyclerView {
    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        this.layoutManager = LinearLayoutManager(context)
    }

    /**
     * This is null until attachAdapter has run, so setItems does nothing before then.
     */
    private val musicListAdapter: MusicListAdapter?
        get() = this.adapter as? MusicListAdapter

    private var emptyView: View? = null

    /**
     * Each call replaces any earlier adapter and empty view and registers the observer on the new
     * adapter. Passing no emptyView turns off empty-state handling.
     */
    fun attachAdapter(listener: MusicCellListener, emptyView: View? = null): MusicListView {
        this.emptyView = emptyView
        MusicListAdapter(listener).apply {
            this.registerAdapterDataObserver(dataObserver)
            this@MusicListView.adapter = this
        }
        return this
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        // Runs only on full-change notifications such as the one setItems sends. For example,
        // setItems with an empty list gives itemCount 0, so the empty view becomes VISIBLE.
        override fun onChanged() {
            emptyView?.let { view ->
                musicListAdapter?.let { adapter ->
                    if (adapter.itemCount == 0) view.visibility = VISIBLE else view.visibility = GONE
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: ArrayList<MusicInfo>) {
        // The adapter's own list is cleared and refilled, so later changes to the caller's list do
        // not reach the adapter until setItems is called again.
        musicListAdapter?.let { adapter ->
            adapter.items.clear()
            adapter.items.addAll(items)
            adapter.notifyDataSetChanged()
        }
    }

    class MusicListAdapter(private val cellListener: MusicCellListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: ArrayList<MusicInfo> = ArrayList()

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int {
            return MusicCellHolders.getCellType(items[position])
        }

        /**
         * Holders that do not implement CellBinder are left unbound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? MusicCellHolders.CellBinder)?.bind(items[position], cellListener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, cellType: Int): RecyclerView.ViewHolder {
            return MusicCellHolders.createViewHolder(parent, cellType)
        }
    }
}
