/*
 * Draws a landscape side panel that shows an event's rankings for a given PreliminaryEventState.
 * The panel has a fixed 20 dp title bar and a theme-coloured divider, then a body that switches on
 * the state. Loading shows a spinner. Success shows a LazyColumn whose content comes from
 * buildRankingList. Error shows a centred no-ranking title and description. The scroll state is
 * remembered once at the top level and is handed to the LazyColumn whenever the state is Success.
 */
package app.preliminary.landscape

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import compose.components.SRDivider
import app.preliminary.PreliminaryEventState
import app.theme.SRTheme
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.GiftRankingData

@Composable
fun PreliminaryEventLandscapeScreen(
    state: PreliminaryEventState = PreliminaryEventState.Loading
) {
    // Remembered outside the when, so the scroll position stays in composition while the state
    // passes through Loading or Error and back to Success.
    val listState = rememberLazyListState()

    Column(
        modifier = Modifier
            .padding(
                start = 8.dp,
                top = 56.dp,
                bottom = dimensionResource(R.dimen.room_footer_margin_land)
            )
            .fillMaxWidth()
            .sizeIn(maxWidth = 183.dp, maxHeight = 467.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(SRTheme.colors.background.primary)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
                .background(SRTheme.colors.background.primary),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.L_PARTICIPATING_EVENTS_RANKING),
                textAlign = TextAlign.Center,
                style = SRTheme.typography.body
            )
        }

        // The divider uses the light panel colour on a light theme and the dark panel colour
        // otherwise.
        SRDivider(
            color = if (SRTheme.colors.isLight) {
                SRTheme.colors.panel.dividerLight
            } else {
                SRTheme.colors.panel.dividerDark
            }
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .background(SRTheme.colors.panel.listBackground)
        ) {
            when (state) {
                is PreliminaryEventState.Loading -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable(onClick = {}, enabled = false),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = SRTheme.colors.progress.indicator)
                    }
                }

                is PreliminaryEventState.Success -> {
                    // The content lambda is rebuilt from the current Success data on each
                    // recomposition, while listState carries the scroll position across rebuilds.
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth(),
                        state = listState,
                        content = buildRankingList(state)
                    )
                }

                is PreliminaryEventState.Error -> {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable(onClick = {}, enabled = false)
                            .padding(top = 28.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.L_NO_TARGET_RANKING_TITLE),
                            style = SRTheme.typography.title.copy(
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center
                            )
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            text = stringResource(R.string.L_NO_TARGET_RANKING_DESCRIPTION),
                            style = SRTheme.typography.body.copy(textAlign = TextAlign.Center)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Turns Success data into LazyColumn content in a fixed order: the event ranking item, then the
 * genre ranking item, then one item per gift ranking. A null event or genre ranking leaves out
 * that item, and a null gift list counts as empty. When all three are absent, the list is blank
 * and shows no message, unlike the Error branch.
 */
private fun buildRankingList(
    state: PreliminaryEventState.Success
): LazyListScope.() -> Unit = {
    val ranking = state.rankings.preliminaryBraleVo
    if (ranking != null) {
        item {
            ExpandableEventListLandscape(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 5.dp),
                ranking
            )
            // The spacer sits inside the same item, so the 5 dp gap scrolls with its card.
            Spacer(modifier = Modifier.height(5.dp))
        }
    }

    val genreRanking = state.rankings.preliminaryGenreRanking
    if (genreRanking != null) {
        item {
            ExpandableGenreListLandscape(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 5.dp),
                genreRanking
            )
            Spacer(modifier = Modifier.height(5.dp))
        }
    }

    val giftRankingList = state.rankings.preliminaryGiftRanking ?: emptyList()

    items(
        items = giftRankingList,
        key = GiftRankingData::giftRankingId,
        contentType = { null }
    ) {
        ExpandableGiftListLandscape(it)
        Spacer(modifier = Modifier.height(5.dp))
    }

}
