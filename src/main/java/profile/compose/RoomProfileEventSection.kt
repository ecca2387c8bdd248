/*
 * Renders the participating-events block: a title, a 20dp gap, a row with an event image card
 * beside the date range and event name, and a final 20dp gap. All displayed data comes from
 * RoomProfileUiModel. The only interaction is onEventClick, which fires when the image card is
 * tapped. The date line comes from formatDateRange, which turns second-based timestamps into
 * numeric, year-less dates with times through Android DateUtils and joins start and end with a
 * dash.
 */
package profile.compose

import android.content.Context
import android.text.format.DateUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import jp.obtarel.showroom.R
import coil.compose.rememberAsyncImagePainter
@Composable
fun RoomProfileEventSection(
    uiModel: RoomProfileUiModel,
    onEventClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.background.primary)
    ) {
        RoomProfileContentTitle(text = stringResource(R.string.L_PARTICIPATING_EVENTS))

        Spacer(modifier = Modifier.height(20.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = defaultPadding, end = defaultPadding)
        ) {
            // Fixed 142x80dp card with a clickable modifier, so the whole card is the tap target
            // for onEventClick.
            Card(
                modifier = Modifier
                    .height(80.dp)
                    .width(142.dp)
                    .clickable { onEventClick() },
                shape = RoundedCornerShape(5.dp),
                elevation = 1.dp
            ) {
                // A null contentDescription makes accessibility services skip the image; Crop
                // fills the card and clips any overflow.
                Image(
                    painter = rememberAsyncImagePainter(uiModel.eventImage),
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            }

            Spacer(modifier = Modifier.width(20.dp))

            Column(
                modifier = Modifier.align(Alignment.CenterVertically)
            ) {
                // LocalContext supplies the Context that DateUtils needs for locale-aware
                // formatting.
                Text(
                    text = formatDateRange(
                        context = LocalContext.current,
                        startedAt = uiModel.eventStartedAt,
                        endedAt = uiModel.eventEndedAt
                    ),
                    modifier = Modifier,
                    style = AppTheme.typography.caption
                )

                // Width is fixed at 200dp, so longer event names wrap onto further lines.
                Text(
                    text = uiModel.eventName,
                    modifier = Modifier.width(200.dp),
                    style = AppTheme.typography.subtitle2,
                )
            }
        }

        Spacer(modifier = Modifier.height(20.dp))
    }
}

// Timestamps are in seconds; an unset (zero) end date shows only the start date.
fun formatDateRange(context: Context, startedAt: Long, endedAt: Long): String {
    // The value is multiplied by 1000 because DateUtils takes milliseconds; a zero start yields an
    // empty string rather than the 1970 epoch date.
    val formattedStartDate = if (startedAt != 0L) {
        DateUtils.formatDateTime(
            context,
            startedAt * 1000,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_TIME
        )
    } else {
        ""
    }

    // The end date follows the same rule as the start date: seconds are scaled to milliseconds,
    // and zero becomes an empty string.
    val formattedEndDate = if (endedAt != 0L) {
        DateUtils.formatDateTime(
            context,
            endedAt * 1000,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_TIME
        )
    } else {
        ""
    }
    // If both timestamps are zero, the result is empty. If start is zero but end is set, the
    // result begins with the separator, as in " - B".
    return if (formattedEndDate.isEmpty()) {
        formattedStartDate
    } else {
        // Two formatted values A and B become "A - B", and String.format uses the default locale.
        String.format(
            "%s - %s",
            formattedStartDate,
            formattedEndDate
        )
    }
}
