/*
 * Shows the paging LoadState in a GenreOnLiveLoadStateView cell and relays that view's retry event
 * to the RetryListener passed in. A single shared view listener is set on bind and cleared on
 * recycle.
 */
package genre

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import jp.obtarel.showroom.feature.home.genre.view.GenreOnLiveLoadStateView

class GenreLoadStateAdapter(
    private val listener: RetryListener
) : LoadStateAdapter<GenreLoadStateViewHolder>() {

    private val loadStateListener = object : GenreOnLiveLoadStateView.Listener {
        override fun onRetry() {
            listener.onRetry()
        }
    }

    override fun getStateViewType(loadState: LoadState): Int {
        // Every LoadState maps to the same type, so one holder kind serves the loading, error and
        // idle states alike.
        return ItemViewType.ONLIVE_LOAD_STATE.viewType
    }

    override fun onBindViewHolder(holder: GenreLoadStateViewHolder, loadState: LoadState) {
        holder.bind(loadState)
        // Assigned again on each bind because onViewRecycled clears it.
        holder.getView().listener = loadStateListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): GenreLoadStateViewHolder {
        val context = parent.context
        val view = GenreOnLiveLoadStateView(context)
        return GenreLoadStateViewHolder(view)
    }

    override fun onViewRecycled(holder: GenreLoadStateViewHolder) {
        holder.getView().listener = null
        // The state is reset to NotLoading with endOfPaginationReached false, so a reused view
        // starts idle instead of keeping its last state.
        holder.getView().loadState = LoadState.NotLoading(false)
    }

    /**
     * 再試行Listener
     */
    interface RetryListener {
        /**
         * セルクリック
         */
        fun onRetry()
    }
}
