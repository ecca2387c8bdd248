/*
 * Binds a RoomInfoTitle by handing its name to HomeTitleView.onItemSelected as a HomeTitle, and
 * keeps the last bound row in title, which is null until the first bind.
 */
package app.onlive.list

import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.data.source.remote.net.value.HomeTitle
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfoTitle
import jp.obtarel.showroom.feature.home.top.view.HomeTitleView

class TitleViewHolder(val titleView: HomeTitleView) : RecyclerView.ViewHolder(titleView) {
    var title: RoomInfoTitle? = null
    fun bindTitle(roomInfoTitle: RoomInfoTitle) {
        title = roomInfoTitle
        titleView.onItemSelected(HomeTitle(text = roomInfoTitle.name))
    }
}
