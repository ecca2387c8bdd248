/*
 * Shows a mission's date and time window as one bold line, with a finish-soon label once the end
 * is an hour or less away. Epoch millis become zoned date-times, which are formatted into a
 * month-day date and an HH:mm range; the end hour goes past 24 when the end falls on a later date,
 * and each result is remembered per input. A coroutine rechecks the remaining time every minute
 * and sets a state flag, which makes the label appear.
 */
package mission.components

import android.content.Context
import android.text.format.DateUtils
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import app.theme.SRTheme
import app.util3.EpochTimeConverter
import java.time.Duration
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay

@Composable
fun DailyMissionPeriodText(
    startTimeMillis: Long,
    endTimeMillis: Long,
    isNightMission: Boolean,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Each conversion is remembered per millis value, so recomposition reuses it until that input
    // changes.
    val startDateTime = remember(startTimeMillis) { fromMillis(startTimeMillis) }
    val zonedDateTime = remember(endTimeMillis) { fromMillis(endTimeMillis) }

    val defaultPeriod = remember(startDateTime, zonedDateTime) { formatPeriod(startDateTime, zonedDateTime) }
    val defaultDate = remember(startTimeMillis) { formatDate(startDateTime, context) }

    // Keyed on the end time so a new end time starts a fresh flag, computed at once rather than
    // after the first one-minute wait.
    val finishSoon = remember(zonedDateTime) {
        mutableStateOf(isWithinOneHour(endDateTime = zonedDateTime))
    }

    // Re-checks once a minute until the mission ends within the hour.
    LaunchedEffect(zonedDateTime) {
        // Once the flag is true the loop exits; a changed end time cancels this effect and
        // launches it again.
        while (!finishSoon.value) {
            delay(60000L)
            finishSoon.value = isWithinOneHour(endDateTime = zonedDateTime)
        }
    }

    // Picks one of two fixed symbols, placed directly before the time range.
    val emoji = if (isNightMission) "\uD83C\uDF19" else "\uD83C\uDF1E"
    val text = "$defaultDate $emoji$defaultPeriod"

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = SRTheme.colors.text().primary(),
            fontWeight = FontWeight.Bold,
            style = SRTheme.typography.body()
        )
        if (finishSoon.value) {
            FinishSoonLabel()
        }
    }
}

fun formatHourMinute(time: ZonedDateTime): String {
    // Zero-padded 24-hour fields, e.g. 9:05 pm gives 21:05.
    val hour = time.format(DateTimeFormatter.ofPattern("HH"))
    val minute = time.format(DateTimeFormatter.ofPattern("mm"))
    return "$hour:$minute"
}

// An end time on the following day is written with hours from 24 on (e.g. 25:00).
fun formatOvernightHour(time: ZonedDateTime): String {
    // Example: an end of 01:30 the next day gives 1 + 24 = 25, so 25:30.
    val hour = (time.minusDays(1L).hour + 24).toString()
    val minute = time.format(DateTimeFormatter.ofPattern("mm"))
    return "$hour:$minute"
}

fun fromMillis(millis: Long): ZonedDateTime {
    return EpochTimeConverter.toZonedDateTime(millis)
}

fun formatDate(
    time: ZonedDateTime,
    context: Context
): String {
    // Month and day in the device locale's format, with the year left out.
    return DateUtils.formatDateTime(
        context,
        time.toInstant().toEpochMilli(),
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR
    )
}

fun formatPeriod(
    startDateTime: ZonedDateTime,
    endDateTime: ZonedDateTime
): String {
    val startFormatted = formatHourMinute(startDateTime)
    // Compares calendar dates in each value's zone, e.g. a start of 22:00 with an end of 02:00 the
    // next day gives 22:00-26:00.
    return if (startDateTime.toLocalDate() < endDateTime.toLocalDate()) {
        "$startFormatted-${formatOvernightHour(endDateTime)}"
    } else {
        "$startFormatted-${formatHourMinute(endDateTime)}"
    }
}

private fun isWithinOneHour(
    now: ZonedDateTime = ZonedDateTime.now(),
    endDateTime: ZonedDateTime
): Boolean {
    // Whole seconds until the end; true only for 1 to 3600, so 30 minutes left (1800) is true,
    // while an end already reached or more than an hour off is false.
    val duration = Duration.between(now, endDateTime).seconds
    return duration > 0 && duration <= 3600
}
