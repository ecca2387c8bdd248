/*
 * Shows a rank inside a Cell. The Cell gets localized title and navigation strings plus the click
 * handler. Its content is a bordered 160 by 36 dp box holding a centered row. The row puts an
 * optional crown icon before the rank number and a rank suffix string. The two texts share one
 * baseline-aligned modifier, so their baselines line up even though their styles differ.
 */
package app.pastevent.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.quest.ui.Cell
import app.theme.SRTheme
import jp.obtarel.showroom.R

@Composable
fun PastBraleVoCell(
    modifier: Modifier = Modifier,
    rank: Int,
    onClick: () -> Unit
) {
    Cell(
        modifier = modifier,
        title = stringResource(id = R.string.L_EVENT_RANKING_CARD_TITLE),
        navigation = stringResource(id = R.string.L_EVENT_RANKING_CARD_NAVIGATION),
        onClick = onClick
    ) {
        Box(
            modifier = Modifier
                .size(160.dp, 36.dp)
                .border(2.dp, SRTheme.colors.border.primary, shape = RoundedCornerShape(6.dp))
        ) {
            Row(
                modifier = Modifier.align(Alignment.Center),
                horizontalArrangement = Arrangement.Start
            ) {
                // Only ranks 1, 2 and 3 map to a crown drawable. Any other value, including 0 or a
                // negative number, gives null, so rank 4 renders as just "4" and the suffix.
                val resource = when (rank) {
                    1 -> R.drawable.ic_crown_ranking_1
                    2 -> R.drawable.ic_crown_ranking_2
                    3 -> R.drawable.ic_crown_ranking_3
                    else -> null
                }

                if (resource != null) {
                    // The icon is centered vertically on its own rather than joining the shared
                    // baseline of the two texts, and it has 2 dp of space before the number.
                    Image(
                        painter = painterResource(id = resource),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(end = 2.dp)
                    )
                }

                // Both texts use this same modifier, so the Row aligns them on their first
                // baselines. The remember call keeps the modifier instance stable across
                // recompositions.
                val baselineModifier = remember { Modifier.alignByBaseline() }

                // The number is interpolated straight from the Int, so no locale grouping or zero
                // padding is applied.
                Text(
                    modifier = baselineModifier,
                    text = "$rank",
                    style = SRTheme.typography.rankingNumber.copy(
                        fontWeight = FontWeight.Medium,
                        lineHeight = 18.sp
                    )
                )

                Text(
                    modifier = baselineModifier,
                    text = stringResource(id = R.string.L_RANK_SUFFIX),
                    style = SRTheme.typography.eventName.copy(
                        fontWeight = FontWeight.Medium,
                        lineHeight = 13.sp
                    )
                )
            }
        }
    }
}
