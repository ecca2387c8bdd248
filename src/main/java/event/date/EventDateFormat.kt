/*
 * Turns an event's start and end times, given in seconds, into display text. The text depends on
 * DateTimeUtils.daysSinceNow of the end time: a day-count message when it is positive, an hours or
 * end-soon message when it is zero, and a numeric date range otherwise. Times are multiplied by
 * 1000 for Date and DateUtils, while daysSinceNow gets the raw seconds.
 */
package event.date

import android.content.Context
import android.icu.util.Calendar
import android.text.format.DateUtils
import app.util3.DateTimeUtils
import jp.obtarel.showroom.R
import java.util.Date

fun formatEventDateRange(context: Context, startAt: Long, endAt: Long): String {
    val start = startAt * 1000L
    val end = endAt * 1000L
    val daysSinceNow = DateTimeUtils.daysSinceNow(endAt)
    return when {
        daysSinceNow > 0 -> {
            context.getString(R.string.L_EVENT_EXPIRE_DATE, daysSinceNow)
        }
        daysSinceNow == 0 -> {
            val hours = hoursUntil(end)
            // hoursUntil rounds up, so 90 minutes left gives 2 and shows the hour count, while 30
            // minutes left gives 1 and shows the end-soon text.
            if (hours > 1) {
                context.getString(R.string.L_EVENT_DATE_LAST_DAY, hours)
            } else {
                context.getString(R.string.L_EVENT_DATE_END_SOON)
            }
        }
        else -> {
            val startCalendar = Calendar.getInstance()
            startCalendar.time = Date(start)
            val endCalendar = Calendar.getInstance()
            endCalendar.time = Date(end)
            // The end date leaves out the year when both dates are in the same year
            val flags: Int = if (startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)) {
                DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR
            } else {
                DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
            }
            // The start date always includes its year, so a range within one year still shows the
            // year once, at the start.
            String.format(
                "%s ~ %s",
                DateUtils.formatDateTime(
                    context,
                    start,
                    DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
                ),
                DateUtils.formatDateTime(context, end, flags)
            )
        }
    }
}

/**
 * Returns the hours from now until a time in milliseconds, rounded up. A time already past gives
 * zero or a negative count: 2.5 hours ago gives -2.
 */
fun hoursUntil(date: Long): Int {
    val now = Date().time
    val until = (Date(date).time - now).toDouble() / 3600000
    return Math.ceil(until).toInt()
}
