/*
 * Renders a landscape genre ranking card: a banner with the annual rank and gap, followed by a
 * collapsible list of per-period ranking rows. ExpandableGenreListLandscape holds the expanded
 * flag and uses hasAnyRanking to decide whether any rows exist. The banner's callback sets that
 * flag, and AnimatedVisibility slides the rows in or out. Each RowItem formats its rank and the
 * time left in its period through helpers from the preliminary package, and caches the results per
 * key.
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
import androidx.compose.material.Divider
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
import app.theme.SRTheme
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.PreliminaryGenreRanking
import app.preliminary.EventPeriod
import app.preliminary.boldFirstWord
import app.preliminary.formatPeriodTimeLeft
import app.preliminary.formatRank

/**
 * The modifier parameter goes to each ranking row rather than to the outer Column, so callers use
 * it to style the rows.
 */
@Composable
fun ExpandableGenreListLandscape(
    modifier: Modifier = Modifier,
    ranking: PreliminaryGenreRanking = PreliminaryGenreRanking(),
) {
    // Keyed on ranking, so a new ranking object rebuilds the check. For example, a ranking with
    // only weekly set gives true.
    val hasRanking by remember(ranking) {
        derivedStateOf { hasAnyRanking(ranking) }
    }

    // Starts collapsed, and rememberSaveable keeps the value across configuration changes such as
    // rotation.
    var isExpanded by rememberSaveable { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // If annual data is missing, both rank and gap fall back to 0. The banner receives
        // hasRanking as its isExpanded argument, while its callback writes the local isExpanded
        // flag that drives the animation below.
        ImageBannerGenreComponentLandscape(
            genre = ranking.image,
            next = ranking.annually?.higherGap ?: 0L,
            rank = ranking.annually?.rank ?: 0,
            isExpanded = hasRanking,
            onExpandCollapse = { isExpanded = it }
        )

        // Rows enter over 300 ms, expanding from the top edge, and leave over 200 ms, shrinking
        // toward the bottom. The height lambdas return minus the full content height, so each
        // animation starts or ends there.
        AnimatedVisibility(
            modifier = Modifier.fillMaxWidth(),
            visible = isExpanded,
            enter = fadeIn() + expandVertically(
                animationSpec = tween(300),
                expandFrom = Alignment.Top,
                initialHeight = { -it }
            ),
            exit = shrinkVertically(
                animationSpec = tween(200),
                shrinkTowards = Alignment.Bottom,
                targetHeight = { -it }
            ) + fadeOut(),
            label = "PreliminaryGenreLandscape",
        ) {
            // Even when expanded, nothing is drawn inside if every period is null.
            if (hasRanking) {

                //ランキング行の区切り線の色
                val dividerColor = if (SRTheme.color.isDark) {
                    SRTheme.color.line.primary
                } else {
                    SRTheme.color.line.secondary
                }

                // A divider opens the list and another follows each row except the annual one,
                // which closes it. An absent period skips both its row and its divider.
                Column {
                    Divider(color = dividerColor)
                    ranking.daily?.let {
                        RowItem(
                            modifier = modifier,
                            text = stringResource(R.string.L_DAILY_RANKING),
                            rank = it.rank,
                            period = EventPeriod.Daily,
                        )
                        Divider(color = dividerColor)
                    }
                    ranking.weekly?.let {
                        RowItem(
                            modifier = modifier,
                            text = stringResource(R.string.L_WEEKLY_RANKING),
                            rank = it.rank,
                            period = EventPeriod.Weekly
                        )
                        Divider(color = dividerColor)
                    }
                    ranking.monthly?.let {
                        RowItem(
                            modifier = modifier,
                            text = stringResource(R.string.L_MONTHLY_RANKING),
                            rank = it.rank,
                            period = EventPeriod.Monthly
                        )
                        Divider(color = dividerColor)
                    }
                    ranking.annually?.let {
                        RowItem(
                            modifier = modifier,
                            text = stringResource(R.string.L_ANNUALLY_RANKING),
                            rank = it.rank,
                            period = EventPeriod.Annually
                        )
                    }
                }
            }
        }

    }
}

//いずれかのランキングデータがあるか
private fun hasAnyRanking(ranking: PreliminaryGenreRanking): Boolean {
    return ranking.daily != null ||
            ranking.weekly != null ||
            ranking.monthly != null ||
            ranking.annually != null
}

@Composable
private fun RowItem(
    modifier: Modifier = Modifier,
    text: String = "",
    rank: Int = 0,
    period: EventPeriod = EventPeriod.Daily,
) {
    // Read once per composition and captured by the formatting lambdas below.
    val context = LocalContext.current

    // Recomputed only when period changes, because the calculation reads no Compose state that
    // derivedStateOf could track.
    val rankingString by remember(period) {
        derivedStateOf {
            boldFirstWord(
                context,
                formatPeriodTimeLeft(
                    context,
                    period
                )
            )
        }
    }

    // Cached per rank value. A rank of 0 is still formatted here but is replaced by a dash below.
    val strRank by remember(rank) { derivedStateOf { formatRank(context, rank) } }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight gives this label column all the width left after the time-left text, with 20
        // dp of space before that text.
        Column(modifier = Modifier.padding(end = 20.dp).weight(1.0f)) {
            Text(
                text = text,
                style = SRTheme.typography.body1.copy(
                    textAlign = TextAlign.Start
                ),
            )
            // Rank 0 means there is no rank and shows a dash. For example, rank 3 shows the text
            // from formatRank, while rank 0 shows "-".
            Text(
                text = if (rank == 0) "-" else strRank,
                style = SRTheme.typography.body1.copy(
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                ),
            )
        }
        // Right-aligned time remaining in the period, with its first word made bold by
        // boldFirstWord.
        Text(
            text = rankingString,
            style = SRTheme.typography.body1.copy(
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.End
            )
        )
    }
}
