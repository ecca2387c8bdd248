/*
 * Shows a dialog ranking the top contributors of an event, with a footer for the viewer's own
 * rank. ContributionRankingDialog wraps the content in CyteRaDialog and gives both the same close
 * callback. The content reads everything from the ZenneLioUiModel. While it loads, a spinner
 * shows. Once it has contribution data with an ExpectedEvent, it shows the event cell, a divider,
 * and either an empty message or a lazy list. openUrl is called only from the event cell, with
 * that event's URL.
 */
package cytera.event.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.SRTheme
import compose.components.Divider
import zennelio.ZenneLioUiModel
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Event
import garvanor.CyteRaDialog
import garvanor.CyteRaDialogContent

@Composable
internal fun ContributionRankingDialog(
    uiModel: ZenneLioUiModel,
    openUrl: (String) -> Unit,
    onCloseClick: () -> Unit
) {
    // The close callback goes to the dialog shell and also down to the content's own close
    // control.
    CyteRaDialog(
        onCloseClick = onCloseClick
    ) {
        ContributionRankingDialogContent(
            uiModel,
            openUrl,
            onCloseClick
        )
    }
}

@Composable
private fun ContributionRankingDialogContent(
    uiModel: ZenneLioUiModel,
    openUrl: (String) -> Unit,
    onCloseClick: () -> Unit
) {
    // This sits above the loading and content branches, so the scroll position lives as long as
    // this composable stays shown, even if isLoading turns on again.
    val lazyListState = rememberLazyListState()
    CyteRaDialogContent(
        title = stringResource(jp.obtarel.showroom.R.string.L_EVENT_AND_SUPPORT_RANKING_TOP100_TITLE),
        onCloseClick = onCloseClick,
        content = {
            Column {
                // Loading takes priority. When contribution data is missing or its event is not an
                // ExpectedEvent, the column stays empty and only the footer can appear.
                if (uiModel.isLoading) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(bottom = 10.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = SRTheme.colors.brand.primary)
                    }
                } else if (uiModel.contributionData != null && uiModel.contributionData.event is Event.ExpectedEvent) {
                    // The else-if checks let this branch read contributionData and its event below
                    // without null handling.
                    val rankingList = uiModel.contributionData.rankingList
                    // Keyed on rankingList, so the emptiness flag is worked out again only when a
                    // list that is not equal to the last one arrives.
                    val isRankingEmpty by remember(rankingList) {
                        mutableStateOf(uiModel.contributionData.rankingList.isEmpty())
                    }
                    // In landscape the event cell is left out, which gives the ranking more
                    // height.
                    if (!SRTheme.isLandscape) {
                        EventInfoCell(uiModel.contributionData.event) {
                            openUrl(uiModel.contributionData.event.eventUrl)
                        }
                    }
                    Divider(
                        modifier = Modifier
                            .padding(top = 3.dp, bottom = 5.dp)
                            .height(1.dp)
                    )
                    // An empty ranking shows a centred bold message instead of the list. The
                    // divider above is still drawn.
                    if (isRankingEmpty) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(bottom = 10.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.L_EVENT_AND_SUPPORT_NO_CONTRIBUTORS),
                                modifier = Modifier.align(Alignment.Center),
                                style = SRTheme.typography.body.copy(
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = 16.sp
                                )
                            )
                        }
                    } else {
                        // The bottom content padding matches the 10.dp bottom padding of the
                        // loading and empty boxes.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = lazyListState,
                            contentPadding = PaddingValues(bottom = 10.dp)
                        ) {
                            // LazyColumn requires every key to be distinct, so each userId must
                            // appear only once in rankingList.
                            items(
                                uiModel.contributionData.rankingList,
                                key = { item -> item.userId }
                            ) { user ->
                                ContributionRankingListItem(
                                    user = user
                                )

                                // A divider follows every row, including the last one.
                                Divider(
                                    modifier = Modifier
                                        .padding(vertical = 5.dp)
                                        .fillMaxWidth()
                                        .height(1.dp)
                                )
                            }
                        }
                    }
                }
            }
        },
        footer = {
            if (uiModel.contributionData?.me != null && !uiModel.isOwner) {
                // The footer appears only for a viewer who is not the owner and has a me entry.
                // For example, rank 42 shows "42", while 101 shows the out-of-range string.
                val rank = uiModel.contributionData.me.rank
                ContributionRankingMe(
                    uiModel.contributionData.me,
                    // A rank of 0 or beyond the top 100 is shown as out of range
                    if (rank != 0 && rank <= 100) {
                        uiModel.contributionData.me.rank.toString()
                    } else {
                        stringResource(id = R.string.L_RANKING_OUT_OF_RANGE)
                    }
                )
            }
        }
    )
}
