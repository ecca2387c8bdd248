/*
 * Shows a mission's start and end as one localized period line, and adds the finish-soon label
 * once the end is at most an hour away. Both epoch-millisecond bounds are converted to zoned times
 * for the year comparison and the one-hour check. Both are formatted with a shared numeric 24-hour
 * date-and-time flag set. Whether the label shows is held in remembered state. That state is
 * seeded from the supplied time, then rechecked every minute by a coroutine until it turns true.
 */
package mission.components

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.theme.SRTheme
import app.util3.EpochTimeConverter
import jp.obtarel.showroom.R
import kotlinx.coroutines.delay
import java.time.Duration
import java.time.ZonedDateTime

@Composable
fun LimitedMissionPeriodText(startTimeMillis: Long, endTimeMillis: Long, modifier: Modifier = Modifier, time: ZonedDateTime = ZonedDateTime.now()) {
    val startDateTime = EpochTimeConverter.toZonedDateTime(epocMilli = startTimeMillis)
    val endDateTime = EpochTimeConverter.toZonedDateTime(epocMilli = endTimeMillis)
    val formatFlag =
        DateUtils.FORMAT_SHOW_TIME or
                DateUtils.FORMAT_SHOW_DATE or
                DateUtils.FORMAT_24HOUR or
                DateUtils.FORMAT_NUMERIC_DATE
    // The end date omits the year when it matches the start date's year
    val endFormatFlag = if (startDateTime.year == endDateTime.year) {
        formatFlag or DateUtils.FORMAT_NO_YEAR
    } else {
        formatFlag or DateUtils.FORMAT_SHOW_YEAR
    }
    var isPeriodVisible by remember(time, endDateTime) { mutableStateOf(isWithinOneHour(now = time, endDateTime = endDateTime)) }
    LaunchedEffect(key1 = endDateTime) {
        // Polling runs only while the label is hidden; once a check returns true the loop exits
        // and the label stays. Rechecks use the current clock, not the time parameter.
        while (!isPeriodVisible) {
            delay(60000)
            isPeriodVisible = isWithinOneHour(endDateTime = endDateTime)
        }
    }
    val context = LocalContext.current
    // The start string always carries its year. Only the end string may drop it, when both bounds
    // fall in the same year.
    val startDateTimeString = DateUtils.formatDateTime(context, startTimeMillis, formatFlag or DateUtils.FORMAT_SHOW_YEAR)
    val endDateTimeString = DateUtils.formatDateTime(context, endTimeMillis, endFormatFlag)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.L_PERIOD, startDateTimeString, endDateTimeString),
            color = SRTheme.colors.gray.primary,
            fontWeight = FontWeight.Bold,
            style = SRTheme.typography.body,
        )

        if (isPeriodVisible) {
            FinishSoonLabel()
        }
    }
}

private fun isWithinOneHour(now: ZonedDateTime = ZonedDateTime.now(), endDateTime: ZonedDateTime): Boolean {
    val durationInSeconds = Duration.between(now, endDateTime).getSeconds()
    // Only 1 to 3600 seconds remaining counts. 1800 s (30 minutes left) gives true, while 3601 s
    // or an end already reached (0 or negative) gives false.
    if (durationInSeconds > 0 && durationInSeconds <= 3600) {
        return true
    }
    return false
}
