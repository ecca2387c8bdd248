/*
 * Composes the room's event tab. It picks the view model store owner, builds callbacks that open
 * the web dialog, the BraleVo dialog and the ranking dialog, and shows the current or past event
 * screen in a box as tall as the wrapping view. Both screens share those callbacks, and the toggle
 * in uiState decides which screen is composed.
 */
package event

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bralevo.BraleVoDialogFragment
import app.pastevent.PastEventScreen
import currentevent.CurrentEventViewModel
import currentevent2.CurrentEventScreen
import cytera.DashboardVisibilityListener
import cytera.event.compose.EventToggle
import jp.obtarel.showroom.feature.room.menu.ComposeWrapView
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.navigation.openWebDialogFromFragment
import pastevent.PastEventViewModel
import zennelio.ZenneLioRankingDialogFragment

/**
 * The event tab: the current event or the past events, as the room's floating current/past
 * toggle chooses, as tall as the wrapping view. The view models are those EventFragment made,
 * in the store of the dashboard above it (or its own); the dialogs open on its child manager.
 */
@Composable
fun EventContent(
    density: Density,
    fragment: Fragment,
    uiState: EventUiState,
    wrapView: ComposeWrapView,
) {
    var owner: Fragment = fragment
    // Walks up from the nearest parent and takes the first DashboardVisibilityListener as the
    // owner, so the tab shares view models with that dashboard. With none above it, the fragment
    // itself stays the owner.
    generateSequence(fragment.parentFragment) { it.parentFragment }
        .firstOrNull { it is DashboardVisibilityListener }?.let { owner = it }
    val eventViewModel: EventViewModel = viewModel(viewModelStoreOwner = owner)
    // The room id is read from the shared view model on each composition and goes into both dialog
    // callbacks.
    val roomId = eventViewModel.getRoomId()
    val openUrl: (String) -> Unit = { fragment.openWebDialogFromFragment(it, Destination.Web.DialogArgs(true, false)) }
    // The dialogs are shown on this fragment's child manager, not the owner's, so they live with
    // the tab fragment.
    val openBraleVoDialog: (Int, Int?) -> Unit = { eventId, divisionId ->
        BraleVoDialogFragment.newInstance(eventId, roomId, divisionId).showIfNotShown(fragment.childFragmentManager)
    }
    val openRankingDialog: (Int) -> Unit = { eventId ->
        ZenneLioRankingDialogFragment.newInstance(roomId, eventId).showIfAbsent(fragment.childFragmentManager)
    }
    // viewHeight is in pixels, and the density converts it to dp for the box height.
    Box(modifier = Modifier.fillMaxWidth().height(with(density) { wrapView.viewHeight.toDp() })) {
        when (uiState.currentEventToggle) {
            EventToggle.Current -> CurrentEventScreen(
                viewModel = viewModel<CurrentEventViewModel>(viewModelStoreOwner = owner),
                openUrl = openUrl,
                openBraleVoDialog = openBraleVoDialog,
                openZenneLioRankingDialog = openRankingDialog,
            )
            // Past events pass only their eventUrl into the shared openUrl, which opens the web
            // dialog.
            EventToggle.Past -> PastEventScreen(
                viewModel = viewModel<PastEventViewModel>(viewModelStoreOwner = owner),
                openEventUrl = { openUrl(it.eventUrl) },
                openBraleVoDialog = openBraleVoDialog,
                openContributionRankingDialog = openRankingDialog,
            )
        }
    }
}
