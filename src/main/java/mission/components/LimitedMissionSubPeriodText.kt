/*
 * Builds one row that labels a limited mission sub-period and, unless the period covers all days,
 * shows its start and end times. The composable formats both timestamps through DateUtils before
 * laying out the row. It then uses the Int extension below to append a circled number to the
 * period label.
 */
package mission.components

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import jp.obtarel.showroom.R

@Composable
fun LimitedMissionSubPeriodText(
    state: LimitedMissionSubPeriodLabel,
    modifier: Modifier = Modifier,
) {
    // Numbers outside 0..20, negatives included, fall back to plain digits; for example, 21
    // becomes "21".
    val circledNumber = state.number.circledNumber()
    // DateUtils needs the context so the dates follow the device's locale settings.
    val context = LocalContext.current

    // Start and end are formatted as numeric date plus 24-hour time, without the year.
    val start = DateUtils.formatDateTime(
        context,
        state.startTimeMillis,
        DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_SHOW_DATE or
            DateUtils.FORMAT_24HOUR or DateUtils.FORMAT_NUMERIC_DATE,
    )
    // The end time uses the same flags as the start time, so both ends of the range read alike.
    val end = DateUtils.formatDateTime(
        context,
        state.endTimeMillis,
        DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_SHOW_DATE or
            DateUtils.FORMAT_24HOUR or DateUtils.FORMAT_NUMERIC_DATE,
    )

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // An all-days period shows only the all-days string. Otherwise the period label is
        // followed directly by the glyph, with no space between them.
        val missionId = if (state.isAllDays) {
            stringResource(R.string.L_ALL_DAYS)
        } else {
            stringResource(R.string.L_PERIOD_LABEL) + circledNumber
        }

        Text(
            text = missionId,
            style = SRTheme.typography.body,
        )
        // Only bounded periods add the date range, so an all-days row holds a single Text.
        if (!state.isAllDays) {
            Text(
                text = stringResource(R.string.L_PERIOD, start, end),
                style = SRTheme.typography.body,
            )
        }
    }
}

/**
 * Returns the circled-number glyph for 0..20, otherwise the plain number.
 */
fun Int.circledNumber(): String {
    return when (this) {
        0 -> "⓿"
        1 -> "❶"
        2 -> "❷"
        3 -> "❸"
        4 -> "❹"
        5 -> "❺"
        6 -> "❻"
        7 -> "❼"
        8 -> "❽"
        9 -> "❾"
        10 -> "❿"
        11 -> "⓫"
        12 -> "⓬"
        13 -> "⓭"
        14 -> "⓮"
        15 -> "⓯"
        16 -> "⓰"
        17 -> "⓱"
        18 -> "⓲"
        19 -> "⓳"
        20 -> "⓴"
        else -> toString() // fallback
    }
}
