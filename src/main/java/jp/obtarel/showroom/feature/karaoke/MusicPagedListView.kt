/*
 * Shows music items from Paging data in a vertical RecyclerView. setListener installs a
 * PagingDataAdapter that connects cells to a MusicCellListener. submitPagedList then passes each
 * PagingData to that adapter, tied to the given Lifecycle. MusicCellHolders chooses the cell
 * types, creates the holders and binds them. The diff callback matches songs by request id and
 * artists by artist id.
 */
package jp.obtarel.showroom.feature.karaoke

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.favorite.MusicCellListener
import jp.obtarel.showroom.data.source.remote.net.value.ArtistData
import jp.obtarel.showroom.data.source.remote.net.value.MusicInfo
import jp.obtarel.showroom.data.source.remote.net.value.SongData

/**
 * A view that shows a list of music items.
 */
class MusicPagedListView : RecyclerView {
    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        this.layoutManager = LinearLayoutManager(context)
    }

    private val musicListAdapter: MusicPagedListAdapter?
        get() = this.adapter as? MusicPagedListAdapter

    /**
     * Any earlier adapter is replaced. Until this is called, submitPagedList has no adapter and
     * does nothing.
     */
    fun setListener(listener: MusicCellListener): MusicPagedListView {
        this.adapter = MusicPagedListAdapter(listener)
        return this
    }

    /**
     * A null pagedList is ignored and the current data stays shown.
     */
    fun submitPagedList(lifecycle: Lifecycle, pagedList: PagingData<MusicInfo>?) {
        if (pagedList != null) {
            musicListAdapter?.submitData(lifecycle, pagedList)
        }
    }

    class MusicPagedListAdapter(private val cellListener: MusicCellListener) :
            PagingDataAdapter<MusicInfo, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

        override fun getItemViewType(position: Int): Int {
            // getItem is asserted non-null here and in onBindViewHolder.
            return MusicCellHolders.getCellType(getItem(position)!!)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? MusicCellHolders.CellBinder)?.bind(getItem(position)!!, cellListener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, cellType: Int): RecyclerView.ViewHolder {
            return MusicCellHolders.createViewHolder(parent, cellType)
        }

        companion object {
            private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MusicInfo>() {
                // Old and new items match only if they are the same kind and share an id. For
                // example, two SongData items with equal requestId match, while a SongData and an
                // ArtistData never do.
                override fun areItemsTheSame(oldItem: MusicInfo, newItem: MusicInfo): Boolean {
                    if (oldItem is SongData && newItem is SongData) {
                        return oldItem.requestId == newItem.requestId
                    }
                    if (oldItem is ArtistData && newItem is ArtistData) {
                        return oldItem.artistId == newItem.artistId
                    }
                    return false
                }

                override fun areContentsTheSame(oldItem: MusicInfo, newItem: MusicInfo): Boolean {
                    // Always false, so every matched item counts as changed and is rebound each
                    // time new data is diffed.
                    return false
                }
            }
        }
    }
}
