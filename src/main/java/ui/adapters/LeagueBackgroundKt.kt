/*
 * Sets a view's background from a league id: 9, 10, 20 and 30 each pick their own rank drawable,
 * and any other id gets the c-rank one.
 */
@file:JvmName("LeagueBackgroundKt")

package ui.adapters

import android.view.View
import jp.obtarel.showroom.R

fun setLeagueBackground(view: View, leagueId: Int) {
    view.setBackgroundResource(
        when (leagueId) {
            9 -> R.drawable.bg_show_rank_ss
            10 -> R.drawable.bg_show_rank_s
            20 -> R.drawable.bg_show_rank_a
            30 -> R.drawable.bg_show_rank_b
            else -> R.drawable.bg_show_rank_c
        }
    )
}
