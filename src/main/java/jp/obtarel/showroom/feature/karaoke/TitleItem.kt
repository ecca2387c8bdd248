/*
 * A header row holding a title, given view type 0 by MusicCellHolders, with an optional click
 * callback.
 */
package jp.obtarel.showroom.feature.karaoke

import jp.obtarel.showroom.data.source.remote.net.value.MusicInfo

class TitleItem(
    val title: String
) : MusicInfo {

    var clickListener: ItemClickListener? = null

    fun interface ItemClickListener {
        fun onClick()
    }
}
