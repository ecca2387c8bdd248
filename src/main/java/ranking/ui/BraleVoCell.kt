/*
 * Draws a ranking card with three rows: the next-higher rank and the points still needed to reach
 * it, the viewer's own rank and points in a bordered middle row, and the lower rank with the lead
 * over it. Before layout, the three rank labels are measured off-screen with MultiParagraph. The
 * widest one, plus room for a crown icon when its rank is 1 to 3, sets one shared label width. All
 * three rows use that width, so the point figures line up no matter which label is longest. The
 * measurements and the derived width are remembered per ranking.
 */
package ranking.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.quest.ui.Cell
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Ranking
import kotlin.math.ceil
import app.theme.SRTheme

@Composable
fun BraleVoCell(
    ranking: Ranking,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // The suffix string is read through the Context once and kept by an unkeyed remember, so
    // recompositions reuse the same value; it is appended to every rank label below.
    val suffix = remember { mutableStateOf(context.getString(R.string.L_RANK_SUFFIX)) }

    Cell(
        title = stringResource(R.string.L_EVENT_RANKING_CARD_TITLE),
        navigation = stringResource(R.string.L_EVENT_RANKING_CARD_NAVIGATION),
        onClick = onClick,
    ) {
        // BoxWithConstraints supplies maxWidth, which caps the off-screen text measurements at the
        // card's available width.
        BoxWithConstraints {
            val density = LocalDensity.current
            val fontFamilyResolver = LocalFontFamilyResolver.current
            val rankStyle = SRTheme.typography.label.copy(fontWeight = FontWeight.Bold, lineHeight = 13.sp)
            val suffixStyle = SRTheme.typography.caption.copy(fontWeight = FontWeight.Bold, lineHeight = 10.sp)
            // Constraints needs an integer pixel width, so the Dp width is converted and rounded
            // up, for example 300.4px becomes 301.
            val maxWidthPx = ceil(with(density) { maxWidth.toPx() }).toInt()

            // Measured texts of the three rank labels, used to give all label columns the same width
            val rankParagraph = remember(ranking) {
                // Builds the same text as the middle row: the rank digits in rankStyle followed by
                // the suffix at the caption size and weight, matching the two Text calls at the
                // bottom of that row.
                val text = buildAnnotatedString {
                    append(ranking.rank.toString())
                    withStyle(SpanStyle(fontSize = suffixStyle.fontSize, fontWeight = suffixStyle.fontWeight)) {
                        append(suffix.value)
                    }
                }
                // Only the measured width of this paragraph is used later; it is rebuilt only when
                // ranking changes, not when density or fonts change.
                mutableStateOf(
                    MultiParagraph(
                        MultiParagraphIntrinsics(text, rankStyle, emptyList(), density, fontFamilyResolver),
                        Constraints(maxWidth = maxWidthPx)
                    )
                )
            }
            val nextParagraph = remember(ranking) {
                val text = buildAnnotatedString {
                    // A first-place viewer has no higher rank, so "--" replaces nextRank; the
                    // string must stay identical to the one the top row displays.
                    append((if (ranking.rank == 1) "--" else ranking.nextRank.toString()) + suffix.value)
                }
                mutableStateOf(
                    MultiParagraph(
                        MultiParagraphIntrinsics(text, suffixStyle, emptyList(), density, fontFamilyResolver),
                        Constraints(maxWidth = maxWidthPx)
                    )
                )
            }
            val lowerParagraph = remember(ranking) {
                val text = buildAnnotatedString {
                    // A zero lowerGap shows "--" instead of lowerRank, the same rule the bottom
                    // row's Text applies.
                    append((if (ranking.lowerGap == 0) "--" else ranking.lowerRank.toString()) + suffix.value)
                }
                mutableStateOf(
                    MultiParagraph(
                        MultiParagraphIntrinsics(text, suffixStyle, emptyList(), density, fontFamilyResolver),
                        Constraints(maxWidth = maxWidthPx)
                    )
                )
            }
            // Widest label including the room taken by a crown icon and its spacer
            val labelWidth = remember(ranking) {
                // The extra width covers the crown plus its 2dp spacer: 18dp for the 16dp middle
                // crown and 15dp for the 13dp side crowns. For example, at density 2, a rank-2
                // label of 40px becomes 76px and a nextRank-1 label of 30px becomes 60px. The
                // maximum, 76px, is returned as 38dp.
                derivedStateOf {
                    with(density) {
                        maxOf(
                            rankParagraph.value.width + (if (ranking.rank in 1..3) 18.dp else 0.dp).toPx(),
                            nextParagraph.value.width + (
                                if (ranking.rank == 1) 0.dp
                                else if (ranking.nextRank in 1..3) 15.dp
                                else 0.dp
                                ).toPx(),
                            lowerParagraph.value.width + (if (ranking.lowerRank in 1..3) 15.dp else 0.dp).toPx()
                        ).toDp()
                    }
                }
            }

            // The three rows are stacked 2dp apart and start-aligned.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 6.dp, end = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The fixed-width label box starts with a weighted spacer, which pushes the
                    // crown and text to its right edge, so labels of different lengths end at the
                    // same x position in every row.
                    Row(modifier = Modifier.width(labelWidth.value)) {
                        Spacer(Modifier.weight(1f))
                        // This crown is chosen from nextRank but is suppressed for a first-place
                        // viewer, consistent with the "--" label.
                        val nextCrown = if (ranking.rank == 1) {
                            null
                        } else when (ranking.nextRank) {
                            1 -> R.drawable.ic_crown_ranking_1
                            2 -> R.drawable.ic_crown_ranking_2
                            3 -> R.drawable.ic_crown_ranking_3
                            else -> null
                        }
                        if (nextCrown != null) {
                            Image(
                                painterResource(nextCrown),
                                "",
                                Modifier.size(13.dp).align(Alignment.CenterVertically)
                            )
                            Spacer(Modifier.width(2.dp))
                        }
                        Text(
                            (if (ranking.rank == 1) "--" else ranking.nextRank.toString()) + suffix.value,
                            color = SRTheme.colors.content.high,
                            style = suffixStyle
                        )
                    }
                    // The gap is formatted with the default locale's grouping separator, for
                    // example 12345 becomes "+12,345" in an English locale; first place shows
                    // "--".
                    val gapText = if (ranking.rank == 1) {
                        "--"
                    } else {
                        "+" + String.format("%,d", ranking.gap)
                    }
                    Text(
                        gapText + "pt",
                        color = SRTheme.colors.accent.positive.text,
                        style = suffixStyle
                    )
                }

                // The middle row is the highlighted one: a 2dp rounded border with inner padding,
                // and children aligned to the bottom unless they use baseline alignment.
                Row(
                    modifier = Modifier
                        .border(2.dp, SRTheme.colors.border.subtle, RoundedCornerShape(6.dp))
                        .padding(vertical = 2.dp)
                        .padding(start = 6.dp, end = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // alignByBaseline is a RowScope modifier, so this shared instance keeps the
                    // large rank digits, the smaller suffix and the point figures on one text
                    // baseline despite their different font sizes.
                    val baselineModifier = remember { Modifier.alignByBaseline() }
                    Row(modifier = Modifier.width(labelWidth.value)) {
                        Spacer(Modifier.weight(1f))
                        // Only ranks 1 to 3 get a crown image; any other value, including zero or
                        // negative, shows the number alone.
                        val crown = when (ranking.rank) {
                            1 -> R.drawable.ic_crown_ranking_1
                            2 -> R.drawable.ic_crown_ranking_2
                            3 -> R.drawable.ic_crown_ranking_3
                            else -> null
                        }
                        if (crown != null) {
                            Image(
                                painterResource(crown),
                                "",
                                Modifier.size(16.dp).align(Alignment.CenterVertically)
                            )
                            Spacer(Modifier.width(2.dp))
                        }
                        Text(ranking.rank.toString(), baselineModifier, style = rankStyle)
                        Text(suffix.value, baselineModifier, style = suffixStyle)
                    }
                    // The weighted spacer takes the leftover width, so the points and "pt" sit at
                    // the row's end after the fixed-width label.
                    Spacer(Modifier.weight(1f))
                    // Points use the same grouping format as the gaps, for example 1234567 becomes
                    // "1,234,567".
                    Text(String.format("%,d", ranking.point), baselineModifier, style = rankStyle)
                    Text("pt", baselineModifier.align(Alignment.Bottom), style = suffixStyle)
                }

                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 6.dp, end = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Row(modifier = Modifier.width(labelWidth.value)) {
                        Spacer(Modifier.weight(1f))
                        // The lower crown depends only on lowerRank, not lowerGap, which matches
                        // the 15dp reserved for it in labelWidth.
                        val lowerCrown = when (ranking.lowerRank) {
                            1 -> R.drawable.ic_crown_ranking_1
                            2 -> R.drawable.ic_crown_ranking_2
                            3 -> R.drawable.ic_crown_ranking_3
                            else -> null
                        }
                        if (lowerCrown != null) {
                            Image(
                                painterResource(lowerCrown),
                                "",
                                Modifier.size(13.dp).align(Alignment.CenterVertically)
                            )
                            Spacer(Modifier.width(2.dp))
                        }
                        Text(
                            (if (ranking.lowerGap == 0) "--" else ranking.lowerRank.toString()) + suffix.value,
                            color = SRTheme.colors.content.high,
                            style = suffixStyle
                        )
                    }
                    // With no lower gap the label reads "--pt"; otherwise it is prefixed with a
                    // minus sign, for example 980 gives "-980pt", in the negative text color.
                    var lowerGapText = "--"
                    if (ranking.lowerGap != 0) {
                        lowerGapText = "-" + String.format("%,d", ranking.lowerGap)
                    }
                    Text(
                        lowerGapText + "pt",
                        color = SRTheme.colors.negative.text,
                        style = suffixStyle
                    )
                }
            }
        }
    }
}
