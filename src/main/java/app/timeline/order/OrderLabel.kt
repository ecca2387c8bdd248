/*
 * Turns each SortType into its localized order label through the given Context; the when has no
 * else branch, so it must list every entry.
 */
package app.timeline.order

import android.content.Context
import app.api.SortType
import jp.obtarel.showroom.R

fun SortType.getOrderLabel(context: Context): String =
    context.getString(
        when (this) {
            SortType.NEW -> R.string.L_NEWEST_FIRST
            SortType.OLD -> R.string.L_OLDEST_FIRST
            SortType.DEFAULT -> R.string.L_DEFAULT_ORDER
        }
    )
