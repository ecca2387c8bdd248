/*
 * Renders an event banner that can expand into a list of ranking rows. ExpandableEventList sends
 * the banner fields to ImageBannerComponent and holds the expanded flag, which the banner sets
 * through onExpandCollapse. The ranking section sits in an animated container and is drawn only
 * when hasRankingData finds something to list. RowItem draws named rankings and RowItemGift draws
 * gift rankings; both format rank and time left with the preliminary helpers and remember those
 * strings keyed on their inputs. Groups always appear in the same order: period, block, block
 * period, then gift.
 */
package app.room.banner

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.unit.dp
import compose.components.SRDivider
import coil.compose.AsyncImage
import app.preliminary.boldFirstWord
import app.preliminary.formatEventTimeLeft
import app.preliminary.formatRank
import androidx.compose.material3.Text
import app.theme.SRTheme
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.PreliminaryBraleVo

@Composable
internal fun ExpandableEventList(
    modifier: Modifier = Modifier,
    ranking: PreliminaryBraleVo = PreliminaryBraleVo(),
    onEventClick: (String) -> Unit
) {
    // remember is keyed on ranking, so a new ranking instance rebuilds this value. It controls
    // both the banner's showDetails flag and whether the expanded section has any content.
    val hasRankings by remember(ranking) { derivedStateOf { ranking.hasRankingData() } }
    // Starts collapsed and is saved across recreation. It is not keyed on ranking, so a new
    // ranking keeps the current expanded state.
    var isExpanded by rememberSaveable { mutableStateOf(false) }

    // The outer Column uses a fresh Modifier; the caller's modifier is passed to each row instead.
    Column(modifier = Modifier.fillMaxWidth()) {
        // Missing overall ranking data shows 0 for both points and count. The banner reports the
        // new expanded value itself and this callback stores it as given.
        ImageBannerComponent(
            title = ranking.image,
            detail = ranking.eventUrl,
            points = ranking.eventOverallRanking?.higherGap ?: 0,
            count = ranking.eventOverallRanking?.rank ?: 0,
            showDetails = hasRankings,
            onEventClick = { onEventClick(ranking.eventUrl) },
            onExpandCollapse = { isExpanded = it }
        )
        // Entering takes 300 ms and exiting 200 ms. The content is composed only while it is
        // visible or animating out.
        AnimatedVisibility(
            modifier = Modifier.fillMaxWidth(),
            visible = isExpanded,
            label = "PreliminaryEvent",
            // Content slides in from above and leaves towards the bottom, fading at the same time
            enter = fadeIn() + expandVertically(
                animationSpec = tween(durationMillis = 300),
                expandFrom = Alignment.Top
            ) { -it },
            exit = shrinkVertically(
                animationSpec = tween(durationMillis = 200),
                shrinkTowards = Alignment.Bottom
            ) { -it } + fadeOut()
        ) {
            // If the banner is expanded but there is nothing to list, no rows are drawn and only
            // the banner remains.
            if (hasRankings) {
                // Light themes use the primary border color and dark themes use the secondary one.
                val dividerColor = if (SRTheme.colors.isLight) {
                    SRTheme.colors.border.primary
                } else {
                    SRTheme.colors.border.secondary
                }
                Column {
                    // This leading divider separates the banner from the first row. Every row in
                    // the next three groups adds a divider after itself, so each non-gift row ends
                    // with one.
                    SRDivider(color = dividerColor)

                    // 合計ランキング
                    val periodRankings = ranking.eventPeriodRanking
                    // A null list draws nothing, and so does an empty one.
                    if (periodRankings != null) {
                        periodRankings.forEach { rankingData ->
                            RowItem(
                                modifier = modifier,
                                text = stringResource(R.string.L_OVERALL, rankingData.name),
                                rank = rankingData.rank,
                                startedAt = rankingData.startedAt,
                                endAt = rankingData.endAt
                            )
                            SRDivider(color = dividerColor)
                        }
                    }

                    // ブロックランキング
                    val blockRanking = ranking.eventBlockDivisionRanking
                    // Drawn whenever the object is non-null, even with an empty name. The name
                    // check in hasRankingData only decides whether the section appears at all. Its
                    // times come from the ranking-level startedAt and endAt, not from the item.
                    if (blockRanking != null) {
                        RowItem(
                            modifier = modifier,
                            text = stringResource(R.string.L_PARTICIPATING_BLOCK_RANKING, blockRanking.name),
                            rank = blockRanking.rank,
                            startedAt = ranking.startedAt,
                            endAt = ranking.endAt
                        )
                        SRDivider(color = dividerColor)
                    }

                    // ブロック別ランキング
                    val blockPeriodRankings = ranking.eventBlockPeriodDivisionRanking
                    // Each entry uses its own start and end times, like the period group.
                    if (blockPeriodRankings != null) {
                        blockPeriodRankings.forEach { rankingData ->
                            RowItem(
                                modifier = modifier,
                                text = stringResource(R.string.L_BLOCK_RANKING, rankingData.name),
                                rank = rankingData.rank,
                                startedAt = rankingData.startedAt,
                                endAt = rankingData.endAt
                            )
                            SRDivider(color = dividerColor)
                        }
                    }

                    // ギフトランキング
                    val giftRankings = ranking.eventGiftRanking
                    if (giftRankings != null) {
                        // Gift rows use the ranking-level times. Dividers go only between rows:
                        // with three gifts, dividers follow indices 0 and 1, so the section ends
                        // without one.
                        giftRankings.forEachIndexed { index, rankingData ->
                            RowItemGift(
                                modifier = modifier,
                                giftIconList = rankingData.giftImages,
                                rank = rankingData.rank,
                                startedAt = ranking.startedAt,
                                endAt = ranking.endAt
                            )
                            // 最後以外
                            if (index < giftRankings.size - 1) {
                                SRDivider(color = dividerColor)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * orEmpty treats a null list as empty. Example: all three lists null and a block name of ""
 * returns false, while a single period entry returns true.
 */
private fun PreliminaryBraleVo.hasRankingData(): Boolean {
    return eventPeriodRanking.orEmpty().isNotEmpty() ||
        eventGiftRanking.orEmpty().isNotEmpty() ||
        eventBlockPeriodDivisionRanking.orEmpty().isNotEmpty() ||
        !eventBlockDivisionRanking?.name.isNullOrEmpty()
}

@Composable
fun RowItem(
    modifier: Modifier = Modifier,
    text: String = "",
    rank: Int = 0,
    startedAt: Long = 0L,
    endAt: Long = 0L
) {
    val context = LocalContext.current
    // Recomputed only when startedAt or endAt change. No Compose state is read inside, so
    // derivedStateOf never triggers an update on its own while the row stays composed.
    val eventTimeLeftText by remember(startedAt, endAt) {
        derivedStateOf { boldFirstWord(context, formatEventTimeLeft(context, startedAt, endAt)) }
    }
    // Keyed on rank alone; a changed context does not rebuild the text.
    val rankText by remember(rank) { derivedStateOf { formatRank(context, rank) } }
    // The weighted column takes all remaining width, so the time-left text on the right keeps its
    // natural width.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left side (weighted column)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            Text(
                text = text,
                style = SRTheme.typography.body
            )
            // The rank is bold, below the label.
            Text(
                text = rankText,
                style = SRTheme.typography.body.copy(
                    fontWeight = FontWeight.Bold
                )
            )
        }

        // Right side
        Text(
            text = eventTimeLeftText,
            style = SRTheme.typography.body.copy(
                fontWeight = FontWeight.Bold
            )
        )
    }
}

/**
 * Follows the same layout and caching as RowItem. Gift icons replace the text label, and the
 * time-left text is not bold.
 */
@Composable
fun RowItemGift(
    modifier: Modifier = Modifier,
    @SuppressLint("ComposeParameterOrder") giftIconList: List<String> = emptyList(),
    rank: Int = 0,
    startedAt: Long = 0L,
    endAt: Long = 0L
) {
    val context = LocalContext.current
    // Same caching as RowItem: recomputed only when startedAt or endAt change.
    val eventTimeLeftText by remember(startedAt, endAt) {
        derivedStateOf { boldFirstWord(context, formatEventTimeLeft(context, startedAt, endAt)) }
    }
    val rankText by remember(rank) { derivedStateOf { formatRank(context, rank) } }
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left side (weighted column)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // Gift icons
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each entry is loaded as an image source at 10 dp with no content description. An
                // empty list leaves an empty icon row above the rank.
                giftIconList.forEach { giftIcon ->
                    AsyncImage(
                        giftIcon,
                        null,
                        modifier = Modifier
                            .padding(0.dp)
                            .size(10.dp)
                            .padding(0.dp)
                    )
                }
            }
            // The rank sits below the icon row and is bold, as in RowItem.
            Text(
                text = rankText,
                style = SRTheme.typography.body.copy(
                    fontWeight = FontWeight.Bold
                )
            )
        }

        // Right side
        Text(
            text = eventTimeLeftText,
            style = SRTheme.typography.body
        )
    }
}
