/*
 * Holds one HomeTitleView, remembers the last HomeTitle bound to it and forwards that title to the
 * view.
 */
package genre

import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.data.source.remote.net.value.HomeTitle
import jp.obtarel.showroom.feature.home.top.view.HomeTitleView

internal class TitleViewHolder(private val view: HomeTitleView) :
    RecyclerView.ViewHolder(view) {

    /**
     * Null until the first bind, then the most recently bound title. It is read by isStoryTitle.
     */
    var title: HomeTitle? = null

    /**
     * バインド
     *
     * @param homeTitle ホームタイトル
     */
    fun bind(homeTitle: HomeTitle) {
        title = homeTitle
        view.onItemSelected(homeTitle)
    }

    /**
     * View
     *
     * @return HomeTitleView
     */
    fun getView(): HomeTitleView {
        return view
    }

    /**
     * ストーリータイトルかどうか
     *
     * @return true or false
     */
    fun isStoryTitle():Boolean {
        // Returns false before any bind, because title is still null, and also whenever isStory is
        // not true.
        return title?.isStory == true
    }
}
