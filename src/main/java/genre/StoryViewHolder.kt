/*
 * Holds one HomeStoryView and binds a row by passing its HomeStories to the view's onItemSelected.
 * The holder itself keeps no state.
 */
package genre

import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.data.source.remote.net.value.HomeStories
import jp.obtarel.showroom.feature.home.top.view.HomeStoryView

internal class StoryViewHolder(private val view: HomeStoryView) :
    RecyclerView.ViewHolder(view) {

    /**
     * バインド
     *
     * @param homeStories ライブデータ
     */
    fun bind(homeStories: HomeStories) {
        view.onItemSelected(homeStories)
    }

}
