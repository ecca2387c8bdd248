/*
 * Renders one entry of a ranking list from a BraleVo.BraleVoItem as two stacked rows. The upper
 * row lays out a fixed 40dp rank cell, a 40dp room image, the room name and, when showPoint is
 * true, the point total. The lower 14dp row draws a divider that can end in a signed point gap.
 * Everything shown comes from the parameters, apart from a remembered corner radius.
 */
package ranking

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import compose.components.Divider
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.BraleVo
import app.theme.SRTheme

/**
 * upPoint and downPoint are separate optionals: when both are non-null only upPoint is shown, and
 * neither is shown when showPoint is false.
 */
@Composable
fun BraleVoListItem(
    item: BraleVo.BraleVoItem,
    upPoint: Int? = null,
    downPoint: Int? = null,
    showPoint: Boolean = true
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The rank cell is a fixed 40dp square so every row's image starts at the same x
            // position; for top ranks it stacks the 16dp crown above the number.
            Column(
                modifier = Modifier.size(40.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Ranks outside 1..3, including 0 or negatives, get no crown, so the else branch
                // below is reached only for rank 3.
                if (item.rank >= 1 && item.rank <= 3) {
                    // Display crown icon for top 3 ranks
                    val crownIcon = when (item.rank) {
                        1 -> R.drawable.ic_crown_ranking_1
                        2 -> R.drawable.ic_crown_ranking_2
                        else -> R.drawable.ic_crown_ranking_3
                    }
                    Image(
                        modifier = Modifier.size(16.dp),
                        painter = painterResource(crownIcon),
                        contentDescription = null
                    )
                }

                // The same 1..3 test makes the number bold for crowned ranks and normal weight
                // otherwise, e.g. rank 4 is plain.
                Text(
                    text = item.rank.toString(),
                    style = SRTheme.typography.bodyMedium.copy(
                        fontWeight = if (item.rank >= 1 && item.rank <= 3) FontWeight.Bold else FontWeight.Normal
                    ),
                    color = SRTheme.colors.neutral.primary
                )
            }

            // Smaller corner radius when falling back to the non-square image
            val cornerRadius by remember(item.room.imageSquare) {
                // Keyed on imageSquare, so the radius is recomputed only when that string changes;
                // e.g. an empty imageSquare gives 4dp and a URL gives 9dp.
                derivedStateOf { if (item.room.imageSquare.isBlank()) 4.dp else 9.dp }
            }

            // Width is fixed at 40dp but height is only capped, and Crop fills the clipped shape;
            // the border reuses that shape so it follows the rounded corners, and the model falls
            // back to image only when imageSquare is empty.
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
                model = item.room.imageSquare.ifEmpty { item.room.image },
                contentDescription = null,
                contentScale = ContentScale.Crop
            )

            Spacer(modifier = Modifier.width(8.dp))

            // weight(1f) gives the name whatever width the fixed cells and point text leave, and
            // one-line ellipsis keeps the points from being pushed out.
            Text(
                text = item.room.name,
                modifier = Modifier.weight(1f),
                style = SRTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                color = SRTheme.colors.neutral.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            if (showPoint) {
                Spacer(modifier = Modifier.width(4.dp))
                // %,d groups digits by the default locale, e.g. 1234567 becomes 1,234,567pt in an
                // English locale.
                Text(
                    text = String.format("%,d", item.point) + "pt",
                    style = SRTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                    color = SRTheme.colors.neutral.primary
                )
            }
        }

        // Divider and point difference
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The divider takes the width left by the gap label, so with no label it spans the
            // whole row.
            Divider(Modifier.height(1.dp).weight(1f))

            if (showPoint) {
                when {
                    // Checked first, so upPoint wins when both are set; e.g. upPoint 500 shows
                    // +500pt.
                    upPoint != null -> {
                        Text(
                            text = "+${String.format("%,d", upPoint)}pt",
                            modifier = Modifier
                                .wrapContentWidth()
                                .padding(horizontal = 4.dp),
                            style = SRTheme.typography.labelSmall,
                            color = SRTheme.colors.accent.positive.primary
                        )
                    }
                    downPoint != null -> {
                        // The minus sign is prepended to the formatted value, so downPoint 1500
                        // shows -1,500pt.
                        Text(
                            text = "-${String.format("%,d", downPoint)}pt",
                            modifier = Modifier
                                .wrapContentWidth()
                                .padding(horizontal = 4.dp),
                            style = SRTheme.typography.labelSmall,
                            color = SRTheme.colors.negative.primary
                        )
                    }
                }
            }
        }
    }
}
