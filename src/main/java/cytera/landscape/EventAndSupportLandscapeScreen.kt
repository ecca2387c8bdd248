/*
 * Renders a landscape side panel with Event and Support tabs inside a size-capped, scrollable
 * column with rounded corners. The stateful overload collects two flows from
 * EventAndSupportLandscapeViewModel: landscapeState drives what is drawn, while uiState is watched
 * only for errors, which are shown as a toast and then cleared. It passes its state to the
 * stateless overload, which picks a sub-screen by the current tab, then by the event's subtype or
 * by whether support data exists. Tab clicks go back to the view model, and every other action
 * goes out through the caller's callbacks.
 */
package cytera.landscape

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.net.ServerConfig
import app.theme.AppTheme
import app.util3.ToastHelper
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.toErrorMessage
import ranking.ui.EventAndSupportLandscapeTab
import app.liveevent.landscape.EventAndSupportLandscapeUiState
import app.liveevent.landscape.EventAndSupportLandscapeViewModel
import app.liveevent.landscape.EventAndSupportTab

/**
 * This overload is stateless. All navigation is done through the callbacks; only the block id
 * may be null.
 */
@Composable
fun EventAndSupportLandscapeScreen(
    uiState: EventAndSupportLandscapeUiState,
    onChangeTab: (EventAndSupportTab) -> Unit,
    openUrl: (String) -> Unit,
    openBraleVoDialog: (eventId: Int, roomId: Int, blockId: Int?) -> Unit,
    openZenneLioRankingDialog: (eventId: Int, roomId: Int) -> Unit,
    openSupportUserRankingDialog: (roomId: Int) -> Unit,
) {
    // Scroll state.
    val scrollState = rememberScrollState()
    // Modifier order matters here. Padding comes before sizeIn, so the margins sit outside the 183
    // by 467 dp cap. fillMaxWidth then takes the capped width, up to 183 dp if the parent allows
    // it. clip comes before background so the translucent fill gets the rounded corners, and
    // verticalScroll comes last so the content scrolls inside the clipped area.
    Column(
        modifier = Modifier
            .padding(
                start = 8.dp,
                top = 56.dp,
                bottom = dimensionResource(id = R.dimen.room_footer_margin_land)
            )
            .sizeIn(maxWidth = 183.dp, maxHeight = 467.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(3.dp))
            .background(AppTheme.colors.background.dark.copy(alpha = 0.9f))
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The tab row stays at the top of the scrolling column. Clicks only report the chosen tab
        // through onChangeTab, and what is shown changes only when uiState.currentTab changes.
        EventAndSupportLandscapeTab(
            modifier = Modifier
                .padding(top = 8.dp)
                .padding(horizontal = 11.dp),
            currentTab = uiState.currentTab,
            onClickTab = onChangeTab
        )
        when(uiState.currentTab) {
            EventAndSupportTab.Event -> {
                // The event's subtype picks the sub-screen, and a null event shows the empty
                // placeholder.
                when(uiState.event) {
                    is Event.ExpectedEvent.QuestEvent -> {
                        // Here the block id is read through ranking?., so a quest event without
                        // ranking data passes null to openBraleVoDialog.
                        QuestEventLandscapeScreen(
                            event = uiState.event,
                            comment = uiState.telmeRex,
                            index = uiState.roomId,
                            roomThumbnail = uiState.roomThumbnail,
                            roomName = uiState.roomThumbnailSquare,
                            onClickEventInfoCell = {
                                openUrl(uiState.event.eventUrl)
                            },
                            onClickBraleVoCell = {
                                openBraleVoDialog(uiState.event.eventId, uiState.roomId, uiState.event.ranking?.eventBlockDivisionId)
                            },
                            onClickContributionRankingCell = {
                                openZenneLioRankingDialog(uiState.event.eventId, uiState.roomId)
                            }
                        )
                    }
                    is Event.ExpectedEvent.RankingEvent -> {
                        // For a ranking event, ranking is read without a null check, so its block
                        // division id is always passed.
                        RankingEventLandscapeScreen(
                            event = uiState.event,
                            comment = uiState.telmeRex,
                            roomThumbnail = uiState.roomThumbnail,
                            roomName = uiState.roomThumbnailSquare,
                            onClickEventInfoCell = {
                                openUrl(uiState.event.eventUrl)
                            },
                            onClickBraleVoCell = {
                                openBraleVoDialog(uiState.event.eventId, uiState.roomId, uiState.event.ranking.eventBlockDivisionId)
                            },
                            onClickContributionRankingCell = {
                                openZenneLioRankingDialog(uiState.event.eventId, uiState.roomId)
                            }
                        )
                    }
                    is Event.ExpectedEvent.NonCompetitionEvent -> {
                        // This variant has no BraleVo cell. Only the event info and contribution
                        // ranking actions are wired.
                        NonCompetitionEventLandscapeScreen(
                            event = uiState.event,
                            comment = uiState.telmeRex,
                            roomThumbnail = uiState.roomThumbnail,
                            roomName = uiState.roomThumbnailSquare,
                            onClickEventInfoCell = {
                                openUrl(uiState.event.eventUrl)
                            },
                            onClickContributionRankingCell = {
                                openZenneLioRankingDialog(uiState.event.eventId, uiState.roomId)
                            }
                        )
                    }
                    // Only owners see the management button. For roomId 42 it opens the
                    // EVENT_MANAGE endpoint followed by "?room_id=42&has_tab=1".
                    null -> {
                        EmptyEventLandscapeScreen(
                            showManagementButton = uiState.isOwner,
                            onClickEventManagement = {
                                openUrl(ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.EVENT_MANAGE) + "?room_id=" + uiState.roomId + "&has_tab=1")
                            }
                        )
                    }
                }
            }

            EventAndSupportTab.Support -> {
                // The run branch is reached only when support is null, because let returns the
                // Unit result of BravaDorLandscapeScreen, which is never null.
                uiState.support?.let {
                    BravaDorLandscapeScreen(
                        support = it,
                        roomThumbnail = uiState.roomThumbnail,
                        roomName = uiState.roomThumbnailSquare,
                        onClickSupportUserRankingCell = {
                            openSupportUserRankingDialog(uiState.roomId)
                        }
                    )
                } ?: run {
                    // The support management URL takes only room_id, without the has_tab parameter
                    // used on the event side.
                    EmptyBravaDorLandscapeScreen(
                        showManagementButton = uiState.isOwner,
                        onClickBravaDorManagement = {
                            openUrl(ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.LIVER_SUPPORT_MANAGE) + "?room_id=" + uiState.roomId)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Stateful overload: it collects view-model state and delegates all drawing to the stateless
 * overload.
 */
@Composable
fun EventAndSupportLandscapeScreen(
    viewModel: EventAndSupportLandscapeViewModel = viewModel(),
    openUrl: (String) -> Unit,
    openBraleVoDialog: (eventId: Int, roomId: Int, blockId: Int?) -> Unit,
    openZenneLioRankingDialog: (eventId: Int, roomId: Int) -> Unit,
    openSupportUserRankingDialog: (roomId: Int) -> Unit
) {
    // Both flows are collected with collectAsStateWithLifecycle, so collection pauses while the
    // lifecycle is below its active state instead of running in the background.
    val landscapeState by viewModel.landscapeState.collectAsStateWithLifecycle()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The context is read here because a CompositionLocal can only be read during composition, not
    // inside the LaunchedEffect's suspend block.
    val context = LocalContext.current
    // The effect is keyed on uiState, so it restarts each time a different state value arrives and
    // checks it for an error.
    LaunchedEffect(uiState) {
        if (uiState is EventAndSupportLandscapeViewModel.UiState.Error) {
            // An explicit cast is needed because uiState is a delegated local property, and Kotlin
            // does not smart-cast those after the is check.
            ToastHelper.showToast((uiState as EventAndSupportLandscapeViewModel.UiState.Error).apiError.toErrorMessage(context))
            // clearError is called after the toast, so the view model can leave the Error state
            // once it has been shown.
            viewModel.clearError()
        }
    }
    // Only the tab change is routed back to the view model. The URL and dialog callbacks are
    // passed through unchanged from this overload's caller.
    EventAndSupportLandscapeScreen(
        uiState = landscapeState,
        onChangeTab = viewModel::selectTab,
        openUrl = openUrl,
        openBraleVoDialog = openBraleVoDialog,
        openZenneLioRankingDialog = openZenneLioRankingDialog,
        openSupportUserRankingDialog = openSupportUserRankingDialog,
    )
}
