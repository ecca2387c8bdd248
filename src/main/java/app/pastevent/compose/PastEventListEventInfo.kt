/*
 * Draws one past-event card: an asynchronously loaded thumbnail next to a column with the
 * formatted date range, the event name and an optional label. The date range and the label are
 * each computed once per key through remember. They are recomputed only when their keys change.
 * The whole card is the click target for onClick, and contentPadding is applied inside the
 * clickable area.
 */
package app.pastevent.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import event.date.formatEventDateRange
import app.event.eventLabel
import app.theme.SRTheme
import coil.compose.AsyncImage
import jp.obtarel.showroom.data.source.remote.net.value.Event

@Composable
fun PastEventListEventInfo(
    event: Event.ExpectedEvent,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onClick: () -> Unit
) {
    val context = LocalContext.current

    // Keyed on just the two timestamps, so a new Event with the same start and end reuses the
    // cached string.
    val dateRange by remember(event.startedAt, event.endedAt) {
        mutableStateOf(formatEventDateRange(context, event.startedAt, event.endedAt))
    }

    // Keyed on the whole event, so any change to it recomputes the label. The result can be null.
    val eventLabel by remember(event) {
        mutableStateOf(event.eventLabel(context))
    }

    // Modifier order matters here. The border is drawn on the unclipped bounds, and clipping
    // before the background keeps the fill inside the 10 dp corners. Because clickable comes
    // before padding, taps on the padded area also count.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(2.dp, SRTheme.colors.border.primary, RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp))
            .background(SRTheme.colors.surface.primary)
            .clickable(
                onClick = onClick
            )
            .padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            event.image,
            contentDescription = null,
            modifier = Modifier
                .padding(4.dp)
                .size(113.dp, 64.dp)
                .clip(RoundedCornerShape(8.dp)),
        )

        // weight(1F) gives the column all the width left after the 121 dp thumbnail (113 dp plus 4
        // dp padding on each side). Its 64 dp height matches the image, so SpaceBetween spreads
        // the three lines over that same height.
        Column(
            modifier = Modifier
                .padding(vertical = 2.dp)
                .height(64.dp)
                .weight(1F)
                .padding(end = 5.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = dateRange,
                style = SRTheme.typography.subText.copy(lineHeight = 10.sp),
                color = SRTheme.colors.text.primary
            )

            // Long names wrap to at most two lines and then end in an ellipsis.
            Text(
                text = event.eventName,
                style = SRTheme.typography.eventName.copy(
                    fontWeight = FontWeight.Black,
                    lineHeight = 16.sp
                ),
                color = SRTheme.colors.text.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            // Without a label, a small spacer takes its place
            eventLabel?.let {
                Text(
                    text = it,
                    style = SRTheme.typography.subText.copy(lineHeight = 10.sp),
                    color = SRTheme.colors.text.primary
                )
            } ?: Spacer(modifier = Modifier.height(5.dp))
        }
    }
}
