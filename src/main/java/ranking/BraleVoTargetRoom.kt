/*
 * Renders a highlighted card for a single BraleVo.EventTargetRoomRanking, showing a
 * present-ranking label over the rank, then the room image, name and, when showPoint is true, the
 * point total. Its row uses the same cell widths as BraleVoListItem (40dp rank cell, 40dp image,
 * 8dp gap, weighted name) so the two line up, but it has no crown and no divider row.
 */
package ranking

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.BraleVo
import app.theme.SRTheme

@Composable
fun BraleVoTargetRoom(
    targetRoomRanking: BraleVo.EventTargetRoomRanking,
    showPoint: Boolean = true
) {
    // Background and border share one 10dp rounded shape so the fill stays inside the outline;
    // padding comes after both, so it insets the content without shrinking the drawn card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(SRTheme.colors.surface.highlight.primary.light, RoundedCornerShape(10.dp))
            .border(2.dp, SRTheme.colors.brand.main, RoundedCornerShape(10.dp))
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Same 40dp width as the rank column in BraleVoListItem. wrapContentHeight lets
            // the label and rank stack within the 60dp box.
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .width(40.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The label gets brand colour and bold weight through the style copy rather than
                // the color parameter.
                Text(
                    text = stringResource(R.string.L_RANKING_PRESENT),
                    style = SRTheme.typography.labelSmall.copy(
                        color = SRTheme.colors.brand.main,
                        fontWeight = FontWeight.Bold
                    )
                )

                // Unlike the list item, the rank here is always normal weight and never gets a
                // crown, whatever its value.
                Text(
                    text = targetRoomRanking.rank.toString(),
                    style = SRTheme.typography.bodyMedium,
                    color = SRTheme.colors.neutral.primary
                )
            }

            // Smaller corner radius when falling back to the non-square image
            val cornerRadius by remember(targetRoomRanking.room.imageSquare) {
                // Same rule as the list item: a blank imageSquare gives 4dp corners and anything
                // else 9dp, recomputed only when imageSquare changes.
                derivedStateOf { if (targetRoomRanking.room.imageSquare.isBlank()) 4.dp else 9.dp }
            }

            // The model falls back to room.image only when imageSquare is empty; the border reuses
            // the clip shape so it traces the rounded corners.
            AsyncImage(
                modifier = Modifier
                    .width(40.dp)
                    .heightIn(max = 40.dp)
                    .clip(RoundedCornerShape(cornerRadius))
                    .border(
                        1.dp,
                        SRTheme.colors.neutral.outline,
                        RoundedCornerShape(cornerRadius)
                    ),
                model = targetRoomRanking.room.imageSquare.ifEmpty { targetRoomRanking.room.image },
                contentDescription = null,
                contentScale = ContentScale.Crop
            )

            Spacer(modifier = Modifier.width(8.dp))

            // weight(1f) lets the name take the remaining width and ellipsize on one line, keeping
            // the point text fully visible.
            Text(
                text = targetRoomRanking.room.name,
                modifier = Modifier.weight(1f),
                style = SRTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                color = SRTheme.colors.neutral.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            if (showPoint) {
                Spacer(modifier = Modifier.width(4.dp))
                // Formatted with locale digit grouping, e.g. 25000 becomes 25,000pt in an English
                // locale.
                Text(
                    text = String.format("%,d", targetRoomRanking.point) + "pt",
                    style = SRTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                    color = SRTheme.colors.neutral.primary
                )
            }
        }
    }
}
