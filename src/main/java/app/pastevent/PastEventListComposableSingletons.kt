/*
 * Holds composable lambdas as values on a single object, so each lambda instance is created once
 * and reused rather than rebuilt on every composition. The item lambdas take LazyItemScope as
 * receiver, so they are meant to be passed as lazy-list item content: a gap, a divider, and an
 * empty-state box. The preview builds a fixed list of events, wraps it in a one-page PagingData
 * flow, collects it as lazy paging items and hands them to PastEventListScreen.
 */
package app.pastevent

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import app.theme.SRTheme
import theme.color.DarkPalette
import theme.color.LightPalette
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.asExpectedEvent
import jp.obtarel.showroom.R
import kotlinx.coroutines.flow.flowOf
import pastevent.PastEventListUiState

/**
 * A single holder, so every caller gets the same lambda instances.
 */
object PastEventListComposableSingletons {
    /**
     * Puts a fixed 3dp vertical gap between list items.
     */
    val spacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(3.dp))
    }
    /**
     * Shows PastEventListDivider as a list item.
     */
    val dividerLambda: @Composable LazyItemScope.() -> Unit = {
        PastEventListDivider()
    }
    /**
     * Empty-state item: a full-width box 68dp tall with a 2dp border and rounded corners of 10dp
     * radius. The border colour comes from LightPalette or DarkPalette, chosen by SRTheme's
     * isLight flag.
     */
    val emptyListLambda: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .height(68.dp)
                .fillMaxWidth()
                .border(
                    2.dp,
                    if (SRTheme.colors.isLight) LightPalette.borderColor else DarkPalette.borderColor,
                    RoundedCornerShape(10.dp)
                )
        ) {
            // Reads the localized message for the current configuration, so the text follows the
            // device language.
            val text = stringResource(id = R.string.L_PAST_EVENT_EMPTY)
            Text(
                text = text,
                modifier = Modifier.align(Alignment.Center),
                style = SRTheme.typography.body.copy(fontWeight = FontWeight.SemiBold, lineHeight = 16.sp)
            )
        }
    }
    /**
     * Preview data: three QuestEvents that share a name and timestamps and differ only in gameId
     * and isRank. The mapNotNull step drops any event for which asExpectedEvent returns null. The
     * ui state is given directly and is separate from the paged items.
     */
    val previewLambda: @Composable () -> Unit = {
        val events = listOf(
            Event.ExpectedEvent.QuestEvent(
                name = "GEMSTONE　次世代シンガー発掘オーディション　予選",
                gameId = 1,
                startedAt = 1686481199,
                endedAt = 1686481199,
                isRank = false
            ),
            Event.ExpectedEvent.QuestEvent(
                name = "GEMSTONE　次世代シンガー発掘オーディション　予選",
                gameId = 2,
                isRank = true,
                startedAt = 1686481199,
                endedAt = 1686481199
            ),
            Event.ExpectedEvent.QuestEvent(
                name = "GEMSTONE　次世代シンガー発掘オーディション　予選",
                gameId = 3,
                startedAt = 1686481199,
                endedAt = 1686481199,
                isRank = false
            )
        )
            .mapNotNull { it.asExpectedEvent() }
        val lazyPagingItems = flowOf(PagingData.from(events)).collectAsLazyPagingItems()
        PastEventListScreen(
            state = PastEventListUiState(totalCount = 5, expandedEventIds = setOf(2)),
            events = lazyPagingItems
        )
    }
}
