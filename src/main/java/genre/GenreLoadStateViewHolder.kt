package genre

import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.feature.home.genre.view.GenreOnLiveLoadStateView
import androidx.paging.LoadState

/**
 * Holder for the load-state row. bind forwards the LoadState to the view, and the view decides
 * what to show.
 */
class GenreLoadStateViewHolder(private val view: GenreOnLiveLoadStateView) : RecyclerView.ViewHolder(view) {

    /**
     * ロードステート設定
     *
     * @param loadState ロードステート
     */
    fun bind(loadState: LoadState) {
        view.loadState = loadState
    }

    /**
     * View取得
     *
     * @return GenreOnLiveLoadStateView
     */
    fun getView(): GenreOnLiveLoadStateView {
        return view
    }
}
