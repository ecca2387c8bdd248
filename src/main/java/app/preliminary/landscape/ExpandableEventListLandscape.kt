/*
 * Builds the landscape ranking panel for a preliminary event. A banner at the top reports a
 * boolean through its callback, and that value drives an animated list of ranking rows below it.
 * The list is built from the sections of a PreliminaryBraleVo. Section rows use RowItemLandscape,
 * which shows a title, a rank label and the remaining time. Gift rows use RowItemGiftLandscape,
 * which shows gift images in place of the title. Whether rows appear depends on both the saved
 * expanded flag and the isRankingEmpty check.
 */
package app.preliminary.landscape

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import compose.components.Divider
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.PreliminaryBraleVo
import app.theme.SRTheme
import util.EventTimeUtil
import app.preliminary.boldFirstWord

/**
 * Lays out one section row: a title with its rank label stacked on the left, and the remaining
 * time aligned to the end on the right.
 */
@Composable
fun RowItemLandscape(
    modifier: Modifier = Modifier,
    text: String = "",
    rank: Int = 0,
    startedAt: Long = 0L,
    endedAt: Long = 0L
) {
    val context = LocalContext.current
    // The remaining-time text is recomputed only when startedAt or endedAt changes; boldFirstWord
    // then styles the result from formatEventTimeLeft.
    val style by remember(startedAt, endedAt) {
        derivedStateOf {
            boldFirstWord(context, EventTimeUtil.formatEventTimeLeft(context, startedAt, endedAt))
        }
    }
    // The rank label is rebuilt only when rank changes, so recompositions with the same rank reuse
    // it.
    val label by remember(rank) {
        derivedStateOf { EventTimeUtil.formatRank(context, rank) }
    }

    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives this column only the width left after the time text on the right is
        // measured, and the 20 dp end padding keeps the two apart.
        Column(modifier = Modifier.padding(end = 20.dp).weight(1f)) {
            Text(
                text = text,
                modifier = Modifier.wrapContentWidth(),
                style = SRTheme.typography.body03Bold.copy(textAlign = TextAlign.Start)
            )
            Text(
                text = label,
                style = SRTheme.typography.body03Bold.copy(fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            )
        }
        Text(
            text = style,
            style = SRTheme.typography.body03Bold.copy(fontWeight = FontWeight.Bold, textAlign = TextAlign.End)
        )
    }
}

/**
 * Same layout and derived texts as RowItemLandscape, but a row of gift images replaces the title
 * and there is no padding between the columns.
 */
@Composable
fun RowItemGiftLandscape(
    modifier: Modifier = Modifier,
    list: List<String> = emptyList(),
    rank: Int = 0,
    startedAt: Long = 0L,
    endedAt: Long = 0L,
) {
    val context = LocalContext.current
    val style by remember(startedAt, endedAt) {
        derivedStateOf {
            boldFirstWord(context, EventTimeUtil.formatEventTimeLeft(context, startedAt, endedAt))
        }
    }
    val label by (remember(rank) {
        derivedStateOf { EventTimeUtil.formatRank(context, rank) }
    })

    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Row {
                // Each entry is loaded as one 10 dp image, in list order; with an empty list only
                // the rank label appears in this column.
                for (image in list) {
                    AsyncImage(
                        model = image,
                        contentDescription = null,
                        modifier = Modifier.padding(0.dp).size(10.dp).padding(0.dp)
                    )
                }
            }
            Text(
                text = label,
                style = SRTheme.typography.body03Bold.copy(fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            )
        }
        Text(
            text = style,
            style = SRTheme.typography.body03Bold.copy(textAlign = TextAlign.End)
        )
    }
}

/**
 * The panel starts collapsed; the rows are shown only when expanded is true and isRankingEmpty
 * returns true.
 */
@Composable
internal fun ExpandableEventListLandscape(
    modifier: Modifier = Modifier,
    ranking: PreliminaryBraleVo = PreliminaryBraleVo()
) {
    // Re-evaluated only when a different ranking instance is passed in; the result is handed to
    // the banner and also gates the rows.
    val isRankingEmpty by remember(ranking) { derivedStateOf { ranking.isRankingEmpty() } }
    // rememberSaveable keeps the expanded flag across configuration changes such as rotation, so
    // the panel does not collapse on recreation.
    var expanded by rememberSaveable { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxWidth()) {
        // Gap and rank fall back to 0 when eventOverallRanking is null; the trailing lambda stores
        // whatever boolean the banner reports.
        ImageBannerComponentLandscape(
            ranking.image,
            ranking.eventOverallRanking?.higherGap ?: 0,
            ranking.eventOverallRanking?.rank ?: 0,
            isRankingEmpty
        ) { expanded = it }

        // Expanding fades in over 300 ms from the top, starting at the negated full height (for
        // example -120 for 120 px of content); collapsing shrinks toward the bottom over 200 ms,
        // then fades out.
        AnimatedVisibility(
            visible = expanded,
            modifier = Modifier.fillMaxWidth(),
            enter = fadeIn() + expandVertically(
                animationSpec = tween(durationMillis = 300),
                expandFrom = Alignment.Top,
                initialHeight = { -it }
            ),
            exit = shrinkVertically(
                animationSpec = tween(durationMillis = 200),
                shrinkTowards = Alignment.Bottom,
                targetHeight = { -it }
            ) + fadeOut(),
            label = "PreliminaryEventLandscape"
        ) {
            // If this is false, the animated area has no content even when expanded is true.
            if (isRankingEmpty) {
                // Light themes use the primary border colour for dividers and dark themes use the
                // secondary one.
                val dividerColor = if (SRTheme.colors.isLight) {
                    SRTheme.colors.border.primary
                } else {
                    SRTheme.colors.border.secondary
                }
                Column {
                    // A divider sits above the first row, and each row adds its own divider below
                    // it, except the final gift row.
                    Divider(color = dividerColor)

                    // Sections appear in a fixed order: period, block division, block period, then
                    // gift. Each period row uses its own startedAt and endAt.
                    ranking.eventPeriodRanking?.forEach { data ->
                        RowItemLandscape(
                            modifier = modifier,
                            text = stringResource(R.string.L_OVERALL, data.name),
                            rank = data.rank,
                            startedAt = data.startedAt,
                            endedAt = data.endAt
                        )
                        Divider(color = dividerColor)
                    }

                    // This section yields at most one row and takes its time window from the
                    // overall ranking rather than its own.
                    ranking.eventBlockDivisionRanking?.let { blockRanking ->
                        RowItemLandscape(
                            modifier = modifier,
                            text = stringResource(R.string.L_PARTICIPATING_BLOCK_RANKING, blockRanking.name),
                            rank = blockRanking.rank,
                            startedAt = ranking.startedAt,
                            endedAt = ranking.endAt
                        )
                        Divider(color = dividerColor)
                    }

                    // Like period rows, each block-period row uses its own time window.
                    ranking.eventBlockPeriodDivisionRanking?.forEach { data ->
                        RowItemLandscape(
                            modifier = modifier,
                            text = stringResource(R.string.L_BLOCK_RANKING, data.name),
                            rank = data.rank,
                            startedAt = data.startedAt,
                            endedAt = data.endAt
                        )
                        Divider(color = dividerColor)
                    }

                    // Gift rows share the overall event time window.
                    ranking.eventGiftRanking?.forEachIndexed { index, data ->
                        RowItemGiftLandscape(
                            modifier = modifier,
                            list = data.giftImages,
                            rank = data.rank,
                            startedAt = ranking.startedAt,
                            endedAt = ranking.endAt
                        )
                        // No divider after the last gift ranking row
                        if (index < ranking.eventGiftRanking!!.size - 1) {
                            // With three gift rows, dividers follow only indices 0 and 1.
                            Divider(color = dividerColor)
                        }
                    }
                }
            }
        }
    }
}

// True when at least one ranking section has content to show.
private fun PreliminaryBraleVo.isRankingEmpty(): Boolean {
    // If period, gift and block-period lists are all null or empty, the result depends on the
    // block division name. For example, a null eventBlockDivisionRanking gives false, while the
    // name "A" gives true. If any of the three lists has an entry, the result is true.
    return if (eventPeriodRanking.isNullOrEmpty() && eventGiftRanking.isNullOrEmpty() && eventBlockPeriodDivisionRanking.isNullOrEmpty()) {
        val eventBlockRankingEmpty = eventBlockDivisionRanking?.name.isNullOrEmpty()
        !eventBlockRankingEmpty
    } else {
        true
    }
}
