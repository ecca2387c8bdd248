/*
 * Sets an ImageView's drawable from a ranking song's rank change.
 */
package app.favorite

import android.widget.ImageView
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.RankingSong

fun bindRankIcon(view: ImageView, rankingSong: RankingSong) {
    // The match is exact and case-sensitive. Any other value, such as "UP", gets the "none" icon.
    val diffImage = when (rankingSong.rankDiff) {
        "up" -> R.drawable.ic_karaoke_rank_up
        "down" -> R.drawable.ic_karaoke_rank_down
        "same" -> R.drawable.ic_karaoke_rank_stay
        else -> R.drawable.ic_karaoke_rank_none
    }

    view.setImageResource(diffImage)
}
