/*
 * Shows an event banner image loaded from a URL or other image source, with an arrow and an
 * optional rank bubble, above a header row with points and an optional details toggle.
 * ImageBannerGenreComponent passes points, count, showDetails and the expand callback to
 * RowHeader. The banner image and the arrow both fire onEventClick. RowHeader keeps its own
 * expanded flag and reports each new value through onExpandCollapse, so the caller learns the
 * state only from that callback. The count value gates both the rank bubble (count > 0) and the
 * point text (count >= 2).
 */
package app.room.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import compose.components.clickableSingle
import app.preliminary.formatRank
import app.theme.SRTheme
import java.text.NumberFormat
import jp.obtarel.showroom.R

@Composable fun ImageBannerGenreComponent(
    text: String = "",
    points: Long = 0L,
    count: Int = 0,
    showDetails: Boolean = true,
    onEventClick: () -> Unit,
    onExpandCollapse: (Boolean) -> Unit
) {
    val context = LocalContext.current

    // The remember key is count, so a new count builds a new derived value; context is the one
    // captured in the composition that built it.
    val formatText = remember(count) { derivedStateOf {
        formatRank(context, count)
    } }

    Column {
        Box(
            modifier = Modifier.wrapContentSize()
        ) {
            // The text parameter is the Coil model, so it is the image source and is never shown
            // as text. FillBounds stretches the image to the full width and 106dp height without
            // keeping its aspect ratio.
            AsyncImage(
                model = text,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 25.dp, end = 25.dp, top = 15.dp)
                    .fillMaxWidth()
                    .height(106.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .clickableSingle(
                        onClick = onEventClick
                    ) {

                    },
                contentScale = ContentScale.FillBounds
            )
            // The end padding of 25dp matches the banner's side padding, so the arrow sits inside
            // the image's right edge. The inner 5dp padding comes after clip and clickableSingle,
            // so the icon is drawn at 15dp while the whole 25dp circle is clipped and tappable.
            Image(
                painter = painterResource(id = jp.obtarel.showroom.R.drawable.arrow_right),
                contentDescription = null,
                modifier = Modifier.padding(top = 25.dp, end = 25.dp)
                    .size(25.dp)
                    .clip(CircleShape)
                    .align(Alignment.CenterEnd)
                    .clickableSingle(onClick = onEventClick) {

                    }
                    .padding(5.dp)
            )
            // Rank bubble over the top-end corner of the banner
            if (count > 0) {
                // The top 15dp and end 25dp padding match the banner's own padding, so the bubble
                // sits on the image's top-right corner. Only the topEnd and bottomStart corners
                // are rounded.
                Box(
                    modifier = Modifier.padding(top = 15.dp, end = 25.dp)
                        .wrapContentSize()
                        .align(Alignment.TopEnd)
                        .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 5.dp, bottomEnd = 0.dp, bottomStart = 5.dp))
                        .background(SRTheme.colors.accent.main)
                        .padding(vertical = 3.dp, horizontal = 10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The localized prefix is joined directly to the formatRank result, with no
                    // separator added.
                    Text(
                        text = stringResource(id = R.string.L_ANNUALLY_BUBBLE_FIRST_LETTER) + formatText.value,
                        style = SRTheme.typography.caption.copy(
                            color = SRTheme.colors.text.inverse
                        )
                    )
                }
            }
        }
        RowHeader(points, count, showDetails, onExpandCollapse = { onExpandCollapse(it) })
    }
}

@Composable
fun RowHeader(
    points: Long = 0L,
    count: Int = 0,
    showDetails: Boolean = true,
    onExpandCollapse: (Boolean) -> Unit
) {
    // rememberSaveable keeps the flag across recreation. It always starts false, and the caller
    // cannot set or reset it.
    var expanded by rememberSaveable { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .padding(horizontal = 25.dp, vertical = 5.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "Next",
            modifier = Modifier.padding(end = 10.dp),
            style = SRTheme.typography.body
        )
        Box(
            modifier = Modifier.weight(1f)
        ) {
            val pointText: String
            // Points are shown only when count is at least 2 and points is non-zero. For example,
            // count 1 with points 5000 gives "-", while count 3 with points 12345 gives "12,345pt"
            // under an English default locale, because the grouping comes from the default locale.
            if (count >= 2 && points != 0L) {
                val formatter = NumberFormat.getNumberInstance()
                val formattedValue = formatter.format(points)
                pointText = "${formattedValue}pt"
            } else {
                pointText = "-"
            }
            Text(text = pointText, style = TextStyle(
                color = SRTheme.colors.accent.main,
                fontSize = SRTheme.typography.body.fontSize,
                fontWeight = FontWeight.Bold
            ))
        }
        // When showDetails is false, the toggle is not drawn, so expanded cannot change and
        // onExpandCollapse is never called from this row.
        if (showDetails) {
            Text(
                text = stringResource(id = R.string.L_DETAILS),
                modifier = Modifier.padding(end = 5.dp),
                style = SRTheme.typography.body
            )
            // A tap flips expanded first and then passes the new value to onExpandCollapse. The
            // image is a down arrow, which the rotation below turns upward while expanded.
            Image(
                painter = painterResource(com.mbridge.msdk.R.drawable.mbridge_arrow_down_white),
                contentDescription = null,
                modifier = Modifier
                    .size(12.dp)
                    .background(SRTheme.colors.accent.main, RoundedCornerShape(1.dp))
                    .clickableSingle(onClick = { expanded = !expanded; onExpandCollapse(expanded) }) {

                    }
                    .graphicsLayer {
                        // A 180 degree turn points the arrow up while expanded and back down when
                        // collapsed.
                        rotationZ = if (expanded) 180f else 0f
                    }
                    .padding(1.dp)
            )
        }
    }
}
