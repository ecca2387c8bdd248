/*
 * Turns ranks and event time windows into localized strings. The Date extensions measure the
 * absolute distance from now, truncated to whole days, hours or minutes, and both countdown
 * formatters use them to pick a unit. formatEventTimeLeft takes server epoch-second bounds, while
 * formatPeriodTimeLeft derives the end of the current daily, weekly, monthly or yearly period.
 */
package app.preliminary

import android.content.Context
import jp.obtarel.showroom.R
import java.text.NumberFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * The difference is absolute, so 3 days ago and 3 days ahead both give 3, and truncation turns 47
 * hours 59 minutes into 1 day.
 */
fun Date.daysUntil() = TimeUnit.DAYS.convert(
    abs(this.time - Date().time),
    TimeUnit.MILLISECONDS
).toInt()

fun Date.hoursUntil() = TimeUnit.HOURS.convert(
    abs(this.time - Date().time),
    TimeUnit.MILLISECONDS
).toInt()

fun Date.minutesUntil() = TimeUnit.MINUTES.convert(
    abs(this.time - Date().time),
    TimeUnit.MILLISECONDS
).toInt()

/**
 * The number is grouped for the default locale first; 11 to 13 and last digits 4 to 9 use the
 * generic position string, so 21 gives "21" plus L_FIRST while 112 takes the generic form.
 */
fun formatRank(context: Context, rank: Int): String = NumberFormat.getNumberInstance().format(rank).let {
    val mod100 = rank % 100
    // 11th to 13th take the generic position suffix
    if (mod100 in 11..13) context.getString(R.string.L_POSITION, it)
    else when (rank % 10) {
        // A last digit of 0, as in 10 or 100, puts a dash in the position string instead of the
        // number.
        0 -> context.getString(R.string.L_POSITION, "-")
        1 -> it + context.getString(R.string.L_FIRST)
        2 -> it + context.getString(R.string.L_SECOND)
        3 -> it + context.getString(R.string.L_THIRD)
        else -> context.getString(R.string.L_POSITION, it)
    }
}

// startAt and endAt are epoch seconds
fun formatEventTimeLeft(context: Context, startAt: Long, endAt: Long): String {
    val eventStartAt = Date(startAt * 1000)
    val eventEndAt = Date(endAt * 1000)
    val now = Date()
    return when {
        now.after(eventEndAt) -> context.getString(R.string.L_FINISHED)

        now.before(eventStartAt) -> context.getString(R.string.L_BEFORE_THE_EVENT)

        else -> {
            // Inside the window the end is ahead; under one day, more than 60 minutes shows whole
            // hours (90 minutes gives 1), otherwise minutes.
            when (eventEndAt.daysUntil()) {
                0 -> if (eventEndAt.minutesUntil() > 60) context.getString(
                    R.string.L_AFTER_HOURS,
                    " ${eventEndAt.hoursUntil()}"
                ) else context.getString(R.string.L_AFTER_MINUTES, " ${eventEndAt.minutesUntil()}")

                // A day count of 1 means 24 to 47 whole hours, so days are shown except at exactly
                // 24 hours.
                1 -> if (eventEndAt.hoursUntil() > 24) context.getString(
                    R.string.L_AFTER_DAYS,
                    " ${eventEndAt.daysUntil()}"
                ) else context.getString(R.string.L_AFTER_HOURS, " ${eventEndAt.hoursUntil()}")

                else -> context.getString(R.string.L_AFTER_DAYS, " ${eventEndAt.daysUntil()}")
            }
        }
    }
}

fun formatPeriodTimeLeft(context: Context, type: EventPeriod): String {
    val jst = ZoneId.of("Asia/Tokyo")
    val today = LocalDate.now(jst)
    val eventStartAt =
        Date(today.atTime(LocalTime.MIN).atZone(jst).toInstant().toEpochMilli())
    val todayStartAt = Date(today.atStartOfDay().atZone(jst).toInstant().toEpochMilli())
    val eventEndAt = when (type) {
        EventPeriod.Daily -> {
            // The daily end is 23:59:59.999 today in the device's default zone, while the other
            // ends use Tokyo time.
            val then = Calendar.getInstance()
            then[Calendar.HOUR_OF_DAY] = 23
            then[Calendar.MINUTE] = 59
            then[Calendar.SECOND] = 59
            then[Calendar.MILLISECOND] = 999

            Date(then.timeInMillis)
        }

        // nextOrSame() keeps today when it is a Sunday. The extra day
        // makes the end the following Monday's midnight.
        EventPeriod.Weekly -> Date(today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY))
            .atStartOfDay(jst).plusDays(1).toInstant().toEpochMilli())

        // Last day of the month plus one day is midnight on the first of the next month, e.g. 1
        // March for any February date.
        EventPeriod.Monthly -> Date(today.with(TemporalAdjusters.lastDayOfMonth())
            .atStartOfDay(jst).plusDays(1).toInstant().toEpochMilli())

        EventPeriod.Annually -> Date(today.with(TemporalAdjusters.firstDayOfNextYear())
            .atStartOfDay(jst).toInstant().toEpochMilli())
    }
    return when {
        eventStartAt.before(todayStartAt) -> context.getString(R.string.L_BEFORE_THE_EVENT)

        eventStartAt.after(eventEndAt) -> context.getString(R.string.L_FINISHED)

        else -> {
            // Same unit choice as formatEventTimeLeft; on a Wednesday the weekly end, Monday
            // midnight, is 4 to 5 days off and shows days.
            when (eventEndAt.daysUntil()) {
                0 -> if (eventEndAt.minutesUntil() > 60) context.getString(
                    R.string.L_AFTER_HOURS,
                    " ${eventEndAt.hoursUntil()}"
                ) else context.getString(R.string.L_AFTER_MINUTES, " ${eventEndAt.minutesUntil()}")

                1 -> if (eventEndAt.hoursUntil() > 24) context.getString(
                    R.string.L_AFTER_DAYS,
                    " ${eventEndAt.daysUntil()}"
                ) else context.getString(R.string.L_AFTER_HOURS, " ${eventEndAt.hoursUntil()}")

                else -> context.getString(R.string.L_AFTER_DAYS, " ${eventEndAt.daysUntil()}")
            }
        }
    }
}
