package util

import android.content.Context

/** The event time texts of app.preliminary, under the names some screens call. */
object EventTimeUtil {
    fun formatEventTimeLeft(context: Context, startAt: Long, endAt: Long): String =
        app.preliminary.formatEventTimeLeft(context, startAt, endAt)

    fun formatRank(context: Context, rank: Int): String = app.preliminary.formatRank(context, rank)
}
