/*
 * Shows an expanded panel whose body changes with the selected tab, using state collected from
 * several view models. The tab row at the top sends selections to CyteRaViewModel.selectTab, and
 * the selected tab picks which screen fills the column below. On the Event tab, a toggle held in
 * EventViewModel also chooses between the current-event and past-event screens. A row pinned to
 * the bottom-end corner sits over the column and holds the event toggle and a minimize button. URL
 * and dialog callbacks go to the child screens almost unchanged.
 */
package cyvarix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.evnetro.LantaViaMainScreen
import app.lantavia.LantaViaViewModel
import app.pastevent.PastEventScreen
import app.room.menu.minimizeButton
import app.theme.AppTheme
import currentevent.CurrentEventViewModel
import currentevent2.CurrentEventScreen
import event.EventViewModel
import cytera.CyteRaTab
import cytera.CyteRaViewModel
import cytera.event.compose.EventToggle
import cytera.event.compose.EventTogglePastCurrentButton
import bravador.BravaDorViewModel
import taltevik.bravaDorScreen
import pastevent.PastEventViewModel

/**
 * With the defaults, the theme screen never shows owner controls and minimizing does nothing.
 */
@Composable
fun MaximizeCyteRaScreen(
    viewModel: CyteRaViewModel,
    lantaViaViewModel: LantaViaViewModel,
    eventViewModel: EventViewModel,
    currentEventViewModel: CurrentEventViewModel,
    pastEventViewModel: PastEventViewModel,
    bravaDorViewModel: BravaDorViewModel,
    showThemeEdit: Boolean = false,
    openUrl: (String) -> Unit,
    openBraleVoDialog: (Int, Int?) -> Unit,
    openContributionRankingDialog: (Int) -> Unit,
    openContributionUserRankingDialog: () -> Unit,
    onMinimizeClick: () -> Unit = { },
    onWriteThemeButtonClick: () -> Unit,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, and each
    // read through these delegates recomposes the screen when its value changes.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // eventState is read in two places, to pick the event sub-screen and to drive the toggle
    // button, so both stay in step with one source.
    val eventState by eventViewModel.uiState.collectAsStateWithLifecycle()
    val themeState by lantaViaViewModel.uiModel.collectAsStateWithLifecycle()
    // A Box is used so the bottom Row can overlap the Column. The system-bar insets keep both
    // clear of the status and navigation bars.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background.surface)
            .statusBarsPadding()
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The tab row's close action shares onMinimizeClick with the minimize button, so both
            // controls minimize the panel.
            MaximizeCyteRaTabList(
                tabList = state.tabList,
                currentTab = state.currentTab,
                onClick = viewModel::selectTab,
                onCloseClick = onMinimizeClick,
            )
            Spacer(modifier = Modifier.height(16.dp))
            when (state.currentTab) {
                CyteRaTab.Theme -> {
                    // The layout is fixed to portrait here, and owner status comes only from
                    // showThemeEdit.
                    LantaViaMainScreen(
                        modifier = Modifier.fillMaxWidth(),
                        uiModel = themeState,
                        isLandscape = false,
                        isOwner = showThemeEdit,
                        onWriteThemeButtonClick = onWriteThemeButtonClick,
                        openUrl = openUrl,
                    )
                }

                CyteRaTab.Event -> {
                    when (eventState.currentEventToggle) {
                        EventToggle.Current -> {
                            // The contribution ranking callback is passed in under this screen's
                            // openZenneLioRankingDialog parameter name.
                            CurrentEventScreen(
                                modifier = Modifier.fillMaxWidth(),
                                viewModel = currentEventViewModel,
                                openUrl = openUrl,
                                openBraleVoDialog = openBraleVoDialog,
                                openZenneLioRankingDialog = openContributionRankingDialog,
                            )
                        }
                        EventToggle.Past -> {
                            PastEventScreen(
                                modifier = Modifier.fillMaxWidth(),
                                viewModel = pastEventViewModel,
                                showMaximizeButton = true,
                                openEventUrl = { info -> openUrl(info.eventUrl) },
                                openBraleVoDialog = openBraleVoDialog,
                                openContributionRankingDialog = openContributionRankingDialog,
                            )
                        }
                    }
                }

                CyteRaTab.Support -> {
                    bravaDorScreen(
                        modifier = Modifier.fillMaxWidth(),
                        viewModel = bravaDorViewModel,
                        openContributionUserRankingDialog = openContributionUserRankingDialog,
                        openUrl = openUrl,
                    )
                }
            }
        }
        // The Column does not reserve space for this Row, so tab content can lie beneath the
        // buttons. The 32dp bottom padding is added on top of the navigation bar inset.
        Row(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 8.dp, bottom = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The toggle is shown only on the Event tab, since only that tab's content reacts to
            // it.
            if (state.currentTab == CyteRaTab.Event) {
                EventTogglePastCurrentButton(
                    currentToggle = eventState.currentEventToggle,
                    onClick = eventViewModel::clickEventToggle,
                )
            }
            minimizeButton(onClick = onMinimizeClick)
        }
    }
}
