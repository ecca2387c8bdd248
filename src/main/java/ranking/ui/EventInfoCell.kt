/*
 * Draws an event as a tappable card with a thumbnail, a date range, a detail link label and the
 * event name below it. Two values keyed on eventInfo feed the date line. One says whether the
 * event has ended and picks the text colour. The other holds the formatted period. The whole row
 * passes taps to onClick.
 */
package ranking.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.EventInfo
import app.theme.SRTheme
import app.util3.DateTimeUtils
import event.date.formatEventDateRange
import coil.compose.AsyncImage
import compose.components.LinkLabel

/**
 * イベント情報カードセル（画像・開催期間・詳細ラベル・イベント名）
 */
@Composable
fun EventInfoCell(
    eventInfo: EventInfo,
    onClick: () -> Unit,
) {
    // The context is read here because LocalContext can only be read in composable code, and the
    // derivedStateOf lambda below is not composable.
    val context = LocalContext.current
    // The event counts as ended when DateTimeUtils.daysSinceNow returns a negative number for
    // endedAt. The lambda reads no snapshot state, so the value is only worked out again when a
    // different eventInfo arrives or the cell re-enters composition. Time passing alone does not
    // update it.
    val isEnded by remember(eventInfo) {
        derivedStateOf {
            DateTimeUtils.daysSinceNow(eventInfo.endedAt) < 0
        }
    }
    // The period is computed once per eventInfo from both timestamps, and formatEventDateRange
    // needs the context captured above.
    val periodText by remember(eventInfo) {
        derivedStateOf {
            formatEventDateRange(context, eventInfo.startedAt, eventInfo.endedAt)
        }
    }
    // The border is drawn first, over the full bounds. The clip comes after it, so the background
    // and the click ripple are cut to the same 10dp rounded corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(2.dp, SRTheme.colors.border.brush, RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp))
            .background(SRTheme.colors.surface.card.fill.secondary)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The thumbnail has no content description and a fixed 50x28dp size with 8dp corners,
        // inside 4dp padding.
        AsyncImage(
            eventInfo.image,
            null,
            Modifier
                .padding(4.dp)
                .size(50.dp, 28.dp)
                .clip(RoundedCornerShape(8.dp)),
        )
        // weight(1f) gives this column all the width left after the thumbnail.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 4.dp)
                .padding(end = 4.dp),
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // The weight lets LinkLabel keep its own width, so a long period is cut with an
                // ellipsis rather than pushing the label off the card.
                Text(
                    text = periodText,
                    modifier = Modifier.weight(1f),
                    // 終了済みのイベントは通常の文字色で期間を表示する
                    color = if (isEnded) {
                        SRTheme.colors.text.primary
                    } else {
                        SRTheme.colors.accent.main
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = SRTheme.typography.caption.copy(lineHeight = 10.sp),
                )
                LinkLabel(text = stringResource(R.string.L_DETAIL))
            }
            // The event name is bold and kept to one line, ending in an ellipsis when it
            // overflows.
            Text(
                text = eventInfo.eventName,
                color = SRTheme.colors.text.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = SRTheme.typography.caption.copy(
                    fontWeight = FontWeight.Bold,
                    lineHeight = 10.sp,
                ),
            )
        }
    }
}
