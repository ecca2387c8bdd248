/*
 * Shows a genre banner that expands or collapses an animated list of the genre's daily, weekly,
 * monthly and annual ranking rows. The banner gets the image, the annual gap and rank, whether any
 * period ranking exists, a click callback that reports the genre id, and a callback that writes
 * the expanded flag. That flag lives in a saveable MutableState, which AnimatedVisibility reads to
 * decide whether the list is shown. The list content is drawn only when at least one period
 * ranking is non-null. Each row formats its rank and a period time-left label through helpers from
 * the preliminary package.
 */
package app.room.banner

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import jp.obtarel.showroom.data.source.remote.net.value.PreliminaryGenreRanking
import jp.obtarel.showroom.R
import app.theme.SRTheme
import compose.components.Divider
import app.preliminary.EventPeriod
import app.preliminary.boldFirstWord
import app.preliminary.formatPeriodTimeLeft

@Composable
fun ExpandableGenreList(
    modifier: Modifier = Modifier,
    ranking: PreliminaryGenreRanking = PreliminaryGenreRanking(),
    onEventGenreClick: (Int) -> Unit,
) {
    // Because remember is keyed on ranking, hasData is recomputed only when a different ranking
    // instance arrives.
    val hasData by remember(ranking) {
        derivedStateOf { rankingHasData(ranking) }
    }
    // rememberSaveable keeps the expanded flag across configuration changes, and the flag starts
    // collapsed.
    val expandedState = rememberSaveable { createExpandedState() }
    Column(modifier = Modifier.fillMaxWidth()) {
        // When annually is null, the banner gets a gap of 0 and a rank of 0. Both lambdas are
        // remembered, so the banner receives the same instances until their keys change.
        ImageBannerGenreComponent(
            ranking.image,
            ranking.annually?.higherGap ?: 0L,
            ranking.annually?.rank ?: 0,
            hasData,
            remember(onEventGenreClick, ranking) {
                { invokeGenreClick(onEventGenreClick, ranking) }
            },
            remember(expandedState) {
                { value: Boolean -> onExpandedChange(expandedState, value) }
            }
        )

        // Expanding fades in while growing from the top over 300 ms. Collapsing shrinks toward the
        // bottom over 200 ms and fades out.
        AnimatedVisibility(
            visible = getExpanded(expandedState),
            modifier = Modifier.fillMaxWidth(),
            enter = fadeIn() + expandVertically(
                animationSpec = tween(durationMillis = 300),
                expandFrom = Alignment.Top,
                initialHeight = remember { ::negateEnterOffset }
            ),
            exit = shrinkVertically(
                animationSpec = tween(durationMillis = 200),
                shrinkTowards = Alignment.Bottom,
                targetHeight = remember { ::negateExitOffset }
            ) + fadeOut(),
            label = "PreliminaryGenreList"
        ) {
            if (hasData) {
                // Light themes draw dividers with the primary border colour, and dark themes with
                // the secondary one.
                val devider = if (SRTheme.colors.isLight) {
                    SRTheme.colors.border.primary
                } else {
                    SRTheme.colors.border.secondary
                }
                // The caller's modifier is applied to each ranking row, not to the list itself.
                Column {
                    Divider(color = devider)
                    // A period row appears only when that period's ranking is non-null. A null
                    // period is skipped together with its trailing divider.
                    ranking.daily?.let {
                        RowItem(modifier, stringResource(id = R.string.L_DAILY_RANKING), it.rank, EventPeriod.Daily)
                        Divider(color = devider)
                    }
                    ranking.weekly?.let {
                        RowItem(modifier, stringResource(id = R.string.L_WEEKLY_RANKING), it.rank, EventPeriod.Weekly)
                        Divider(color = devider)
                    }
                    ranking.monthly?.let {
                        RowItem(modifier, stringResource(id = R.string.L_MONTHLY_RANKING), it.rank, EventPeriod.Monthly)
                    }
                    // This divider is drawn whether or not monthly is present, so it always sits
                    // above the annual slot.
                    Divider(color = devider)
                    ranking.annually?.let {
                        RowItem(modifier, stringResource(id = R.string.L_ANNUALLY_RANKING), it.rank, EventPeriod.Annually)
                    }
                }
            }
        }
    }
}

private fun rankingHasData(ranking: PreliminaryGenreRanking) =
    hasAnyRanking(ranking)

/**
 * Returns true when any of the four periods is non-null. When all four are null, the expanded area
 * stays empty.
 */
private fun hasAnyRanking(genreRanking: PreliminaryGenreRanking): Boolean {
    return genreRanking.daily != null ||
            genreRanking.weekly != null ||
            genreRanking.monthly != null ||
            genreRanking.annually != null
}

private fun createExpandedState() = mutableStateOf(false)

private fun onExpandedChange(expanded: MutableState<Boolean>, value: Boolean) {
    setExpanded(expanded, value)
}

private fun getExpanded(state: MutableState<Boolean>) =
    state.value

private fun setExpanded(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

private fun negateEnterOffset(offset: Int) = -offset

private fun negateExitOffset(offset: Int) = -offset

private fun invokeGenreClick(
    onEventGenreClick: (Int) -> Unit,
    ranking: PreliminaryGenreRanking,
) {
    // The banner click reports only the genre id, not the whole ranking.
    onEventGenreClick(ranking.genreId)
}

@Composable
private fun RowItem(
    modifier: Modifier = Modifier,
    title: String = "",
    rank: Int = 0,
    period: EventPeriod = EventPeriod.Daily,
) {
    val context = LocalContext.current
    // Both labels are cached per key: the period text is rebuilt only when period changes, and the
    // rank text only when rank changes.
    val periodStyle = remember(period) {
        derivedStateOf { createRankingTextStyle(context, period) }
    }
    val rankText = remember(rank) {
        derivedStateOf { context.formatRank(rank) }
    }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title and rank column the leftover width, which keeps the period
        // label at the row's end.
        Column(modifier = Modifier.fillMaxWidth().weight(1f)) {
            Text(
                text = title,
                style = SRTheme.typography.body
            )
            Text(
                text = if (rank == 0) "-" else getRankText(rankText),
                style = SRTheme.typography.body.copy(fontWeight = FontWeight.Bold)
            )
        }
        Text(
            text = getRankingStyle(periodStyle),
            style = SRTheme.typography.body.copy(fontWeight = FontWeight.Bold)
        )
    }
}

private fun createRankingTextStyle(
    context: Context,
    period: EventPeriod,
): AnnotatedString {
    // Builds the time-left text for the period and bolds its first word.
    return boldFirstWord(context, formatPeriodTimeLeft(context, period))
}

private fun getRankText(state: State<String>) =
    state.value

/**
 * Delegates to the two-argument formatRank in app.preliminary, passing this Context as the first
 * argument.
 */
private fun Context.formatRank(rank: Int) =
    app.preliminary.formatRank(this, rank)

private fun getRankingStyle(state: State<AnnotatedString>) =
    state.value
