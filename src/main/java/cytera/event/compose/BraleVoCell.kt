/*
 * Renders an event-ranking card inside a Cell with two halves. The left half is a bordered box
 * showing the current rank, a crown for ranks 1 to 3, the rank suffix and the grouped point total.
 * The right half has two rows: the rank above with its positive point gap, and the rank below with
 * its negative gap. Both rank labels are measured before layout with MultiParagraph so the two
 * rows can share one label column width and line up. Rank 1 shows "--" for the row above, and a
 * lowerGap of 0 shows "--" for the row below.
 */
package cytera.event.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.MultiParagraphIntrinsics
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.quest.ui.Cell
import app.theme.SRTheme
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Ranking
import kotlin.math.ceil
import kotlin.math.max

/**
 * Reads only rank, point, nextRank, gap, lowerRank and lowerGap from ranking, and passes onClick
 * straight to Cell.
 */
@Composable
fun BraleVoCell(
    modifier: Modifier = Modifier,
    ranking: Ranking,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    // With no remember keys, the suffix string is read on first composition and reused afterwards.
    // It is appended to every rank label, both the drawn ones and the measured ones.
    val rankSuffix by remember { mutableStateOf(context.getString(R.string.L_RANK_SUFFIX)) }
    val title = stringResource(R.string.L_EVENT_RANKING_CARD_TITLE)
    val navigation = stringResource(R.string.L_EVENT_RANKING_CARD_NAVIGATION)

    Cell(
        modifier = modifier,
        title = title,
        navigation = navigation,
        onClick = onClick
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Weight 1f matches the right-hand box, so the two halves split the width evenly, less
            // the 6dp gap between them.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .border(2.dp, SRTheme.colors.border.primary, RoundedCornerShape(6.dp))
                    .padding(8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom,
            ) {
                // One shared baseline modifier keeps the rank number, suffix and points on a
                // common baseline, even though the number uses the larger titleMedium style.
                val baselineModifier = remember { Modifier.alignByBaseline() }
                val crown = when (ranking.rank) {
                    1 -> R.drawable.ic_crown_ranking_1
                    2 -> R.drawable.ic_crown_ranking_2
                    3 -> R.drawable.ic_crown_ranking_3
                    else -> null
                }
                // The crown is centered vertically rather than baseline-aligned. It is nudged down
                // 1dp to sit visually with the text.
                if (crown != null) {
                    Image(
                        painterResource(crown),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = 2.dp)
                            .size(16.dp)
                            .align(Alignment.CenterVertically)
                            .offset(y = 1.dp)
                    )
                }
                Text(
                    ranking.rank.toString(),
                    modifier = baselineModifier,
                    style = SRTheme.typography.titleMedium.copy(fontWeight = FontWeight.Medium, lineHeight = 18.sp)
                )
                Text(
                    rankSuffix,
                    modifier = baselineModifier,
                    style = SRTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium, lineHeight = 13.sp)
                )
                // The weighted spacer pushes the points to the right edge of the box. The rank and
                // suffix stay on the left.
                Spacer(Modifier.weight(1f))
                // "%,d" groups digits with the default locale's separator. For example, a point
                // value of 1234567 gives "1,234,567pt" in an English locale.
                Text(
                    "${"%,d".format(ranking.point)}pt",
                    modifier = baselineModifier.align(Alignment.Bottom),
                    style = SRTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium, lineHeight = 13.sp)
                )
            }
            // BoxWithConstraints provides maxWidth, which becomes the pixel width limit for the
            // two measured paragraphs below.
            BoxWithConstraints(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 10.dp)
            ) {
                val density = LocalDensity.current
                val fontFamilyResolver = LocalFontFamilyResolver.current
                val labelStyle = SRTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium, lineHeight = 13.sp)
                // This text must stay identical to the upper label drawn further down. If the two
                // drift apart, the measured width no longer fits the text that is actually shown.
                // The measurement is keyed on ranking, so it is redone when a new ranking arrives.
                val upperParagraph by remember(ranking) {
                    mutableStateOf(
                        MultiParagraph(
                            MultiParagraphIntrinsics(
                                buildAnnotatedString {
                                    // For example, rank 5 with nextRank 4 measures "4" plus the
                                    // suffix. Rank 1 measures "--" plus the suffix.
                                    append((if (ranking.rank == 1) "--" else ranking.nextRank.toString()) + rankSuffix)
                                },
                                labelStyle,
                                emptyList(),
                                density,
                                fontFamilyResolver
                            ),
                            Constraints(maxWidth = ceil(with(density) { maxWidth.toPx() }).toInt())
                        )
                    )
                }
                // This mirrors the upper measurement for the lower label and must match its text.
                // A lowerGap of 0 yields "--" in place of lowerRank.
                val lowerParagraph by remember(ranking) {
                    mutableStateOf(
                        MultiParagraph(
                            MultiParagraphIntrinsics(
                                buildAnnotatedString {
                                    append((if (ranking.lowerGap == 0) "--" else ranking.lowerRank.toString()) + rankSuffix)
                                },
                                labelStyle,
                                emptyList(),
                                density,
                                fontFamilyResolver
                            ),
                            Constraints(maxWidth = ceil(with(density) { maxWidth.toPx() }).toInt())
                        )
                    )
                }
                // Width of the rank column: the wider of both rank labels plus room for a crown icon
                val columnWidth by remember(ranking) {
                    // The derived value depends on the two measured paragraphs and density. It
                    // yields a dp width wide enough for either label plus its crown.
                    derivedStateOf {
                        val upperIconWidth = if (ranking.rank == 1) {
                            0.dp
                        } else if (ranking.nextRank in 1..3) {
                            // 18dp is the 16dp crown plus its 2dp end padding. No crown is
                            // reserved for rank 1, whose upper row never shows one.
                            18.dp
                        } else {
                            0.dp
                        }
                        val upperWidth = upperParagraph.maxIntrinsicWidth + with(density) { upperIconWidth.toPx() }
                        val lowerWidth = lowerParagraph.maxIntrinsicWidth +
                            with(density) { (if (ranking.lowerRank in 1..3) 18.dp else 0.dp).toPx() }
                        with(density) { max(upperWidth, lowerWidth).toDp() }
                    }
                }
                Column {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        // The fixed column width plus the weighted spacer put the crown at the
                        // start and right-align the rank label. This lines up both rows' labels
                        // and point texts.
                        Row(modifier = Modifier.width(columnWidth)) {
                            // No crown is shown above rank 1, because there is no rank above it.
                            val upperCrown = if (ranking.rank != 1) {
                                when (ranking.nextRank) {
                                    1 -> R.drawable.ic_crown_ranking_1
                                    2 -> R.drawable.ic_crown_ranking_2
                                    3 -> R.drawable.ic_crown_ranking_3
                                    else -> null
                                }
                            } else {
                                null
                            }
                            if (upperCrown != null) {
                                Image(
                                    painterResource(upperCrown),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .padding(end = 2.dp)
                                        .size(16.dp)
                                        .align(Alignment.CenterVertically)
                                )
                            }
                            Spacer(Modifier.weight(1f))
                            Text(
                                text = (if (ranking.rank == 1) "--" else ranking.nextRank.toString()) + rankSuffix,
                                style = labelStyle,
                            )
                        }
                        // The gap gets a plus sign and grouping. For example, a gap of 1500 gives
                        // "+1,500pt". Rank 1 gives "--pt".
                        Text(
                            text = (if (ranking.rank == 1) "--" else "+" + "%,d".format(ranking.gap)) + "pt",
                            color = SRTheme.colors.accent.positive.primary,
                            style = labelStyle,
                        )
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Row(modifier = Modifier.width(columnWidth)) {
                            // The lower crown is chosen from lowerRank alone, using the same 1 to
                            // 3 mapping as the other crowns.
                            val lowerCrown = when (ranking.lowerRank) {
                                1 -> R.drawable.ic_crown_ranking_1
                                2 -> R.drawable.ic_crown_ranking_2
                                3 -> R.drawable.ic_crown_ranking_3
                                else -> null
                            }
                            if (lowerCrown != null) {
                                Image(
                                    painterResource(lowerCrown),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .padding(end = 2.dp)
                                        .size(16.dp)
                                        .align(Alignment.CenterVertically)
                                )
                            }
                            Spacer(Modifier.weight(1f))
                            // This text must match the lower measured paragraph so that
                            // columnWidth fits it.
                            Text(
                                text = (if (ranking.lowerGap == 0) "--" else ranking.lowerRank.toString()) + rankSuffix,
                                style = labelStyle,
                            )
                        }
                        // The lower gap is shown with a minus sign in the negative text color. For
                        // example, a lowerGap of 250 gives "-250pt", and 0 gives "--pt".
                        Text(
                            text = (if (ranking.lowerGap == 0) "--" else "-" + "%,d".format(ranking.lowerGap)) + "pt",
                            color = SRTheme.colors.text.negative,
                            style = labelStyle,
                        )
                    }
                }
            }
        }
    }

}
