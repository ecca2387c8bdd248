/*
 * Adapts HomeTitle items into HomeTitleView rows and relays two events to an optional
 * TitleListener: a title being shown and a row being attached to the window. One shared
 * HomeTopItemActionListener is set on each view when it is bound and cleared when its holder is
 * recycled. Of that listener's callbacks, only onItemShown passes anything on.
 */
package genre

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import jp.obtarel.showroom.data.source.remote.net.value.HomeTitle
import jp.obtarel.showroom.data.source.remote.net.value.HomeTopItem
import jp.obtarel.showroom.feature.home.top.view.HomeTitleView
import home.top.viewholder.HomeTopItemActionListener

internal class TitleAdapter(
    private val listener: TitleListener?,
) : ListAdapter<HomeTitle, TitleViewHolder>(TitleDiffCallback()) {

    /**
     * A single instance for the whole adapter, shared by every bound view. The click, more, title
     * and follow callbacks do nothing.
     */
    private val contentListener: HomeTopItemActionListener = object : HomeTopItemActionListener {
        override fun onItemClick(itemPosition: Int, item: HomeTopItem) {
            // TODO 対応していない
        }

        override fun onItemMoreClick(itemPosition: Int, item: HomeTopItem) {
            // TODO 対応していない
        }

        override fun onTitleClick(itemPosition: Int, title: HomeTitle) {
            // TODO 対応していない
        }

        override fun onItemFollowClick(itemPosition: Int, item: HomeTopItem) {
            // TODO 対応していない
        }

        override fun onItemShown(itemPosition: Int, item: HomeTopItem) {
            // The item is cast with as, so an item that is not a HomeTitle throws
            // ClassCastException. When the listener is null, nothing is called.
            listener?.onTitleShown(item as HomeTitle)
        }
    }

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        getItem(position)?.let {
            holder.bind(it)
            val contentView = holder.getView()

            // イベントセット
            contentView.homeContentViewListener = contentListener
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        val context = parent.context
        val view = HomeTitleView(context)
        return TitleViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int = ItemViewType.TITLE.viewType

    /**
     * Calls onAttached once for each row attach, carrying neither the position nor the title.
     */
    override fun onViewAttachedToWindow(holder: TitleViewHolder) {
        listener?.onAttached()
    }

    /**
     * Clearing the listener means a recycled view reports no shown events until it is bound again.
     */
    override fun onViewRecycled(holder: TitleViewHolder) {
        val contentView = holder.getView()

        // イベント解除
        contentView.homeContentViewListener = null
    }

    interface TitleListener {

        /**
         * タイトルの表示
         *
         * @param title タイトル
         */
        fun onTitleShown(title: HomeTitle)

        /**
         * attach
         */
        fun onAttached()
    }
}
