/*
 * Renders one tappable event card: a thumbnail from eventInfo.image on the left and, to its right,
 * a fixed-height text column holding the formatted date range, a detail link, the event name and
 * an optional label. The range text, the ended flag and the label are each computed inside
 * remember blocks keyed on eventInfo, so they are rebuilt only when a different EventInfo is
 * passed in. Taps anywhere on the card go to onClick.
 */
package cytera.event.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import compose.components.LinkLabel
import app.theme.AppTheme
import app.util3.DateTimeUtils
import coil.compose.AsyncImage
import event.date.formatEventDateRange
import app.event.eventLabel
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.EventInfo

@Composable
fun EventInfoCell(eventInfo: EventInfo, onClick: () -> Unit) {
    val context = LocalContext.current
    // Keyed on eventInfo; the derivedStateOf body reads no Compose state, so the range is
    // formatted once per EventInfo rather than on every recomposition.
    val period by remember(eventInfo) {
        derivedStateOf { formatEventDateRange(context, eventInfo.startedAt, eventInfo.endedAt) }
    }
    val isEnded by remember(eventInfo) {
        // A negative daysSinceNow result for endedAt marks the event as ended, which later
        // switches the colour of the period text.
        derivedStateOf { DateTimeUtils.daysSinceNow(eventInfo.endedAt) < 0 }
    }
    val eventLabel = remember(eventInfo) {
        // The label may be null; it is computed once per EventInfo and checked below to choose
        // between a text line and a spacer.
        mutableStateOf(eventInfo.eventLabel(context))
    }

    val borderWidth = 2.dp
    val cornerRadius = 10.dp

    // Modifier order matters: the border is drawn first, then clip trims the background and the
    // click ripple to the same 10dp rounded corners.
    Row(modifier = Modifier
        .fillMaxWidth()
        .border(borderWidth, AppTheme.colors.border.primary, RoundedCornerShape(cornerRadius))
        .clip(RoundedCornerShape(cornerRadius))
        .background(AppTheme.colors.background.surface)
        .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Thumbnail is a fixed 113x64dp inside 4dp padding; its 64dp height matches the text
        // column, so both line up in the vertically centred row.
        AsyncImage(
            model = eventInfo.image,
            contentDescription = null,
            modifier = Modifier
                .padding(4.dp)
                .size(113.dp, 64.dp)
                .clip(RoundedCornerShape(8.dp))
        )
        // weight(1f) gives the column whatever width is left after the thumbnail, and SpaceBetween
        // pins the first and last children to the top and bottom of the fixed 64dp height.
        Column(
            modifier = Modifier
                .padding(vertical = 2.dp)
                .height(64.dp)
                .weight(1.0f)
                .padding(end = 5.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // The period text takes weight 1, so the detail link keeps its own width at the right
            // end.
            Row(modifier = Modifier.fillMaxWidth()) {
                // Ended events show the period in the primary text colour; others use the brand
                // colour.
                Text(
                    text = period,
                    modifier = Modifier.weight(1.0f),
                    color = if (isEnded) {
                        AppTheme.colors.text.primary
                    } else {
                        AppTheme.colors.brand.main
                    },
                    style = AppTheme.typography.caption.copy(lineHeight = 10.sp)
                )
                LinkLabel(text = stringResource(R.string.L_DETAIL))
            }
            // Names longer than two lines are cut with an ellipsis.
            Text(
                text = eventInfo.eventName,
                color = AppTheme.colors.text.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = AppTheme.typography.body.copy(fontWeight = FontWeight.Bold, lineHeight = 16.sp)
            )
            // With no label, a 5dp spacer stands in, so SpaceBetween still has a bottom child and
            // the name stays in the middle slot.
            if (eventLabel.value != null) {
                Text(
                    text = eventLabel.value!!,
                    color = AppTheme.colors.text.primary,
                    style = AppTheme.typography.caption.copy(lineHeight = 10.sp)
                )
            } else {
                Spacer(modifier = Modifier.height(5.dp))
            }
        }
    }
}
