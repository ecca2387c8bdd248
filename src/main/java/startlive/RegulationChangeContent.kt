package startlive

import androidx.compose.runtime.Composable
import navigation.BroadcastRoomState
import navigation.StartLiveRoute
import regulation.SettingRoomRegulationScreen

class RegulationChangeContent(
    private val fragment: StartLiveDialogFragment,
    private val items: BroadcastRoomState<StartLiveRoute>
) {

    @Composable
    fun render(route: SettingRoomRegulationRoute) {
        val viewModel = fragment.broadcastViewModel
        // A new regulation goes to both the collaboration and the regulation view models before
        // removeLast runs. The confirmation screen reads the latter. Back updates neither.
        SettingRoomRegulationScreen(
            onComplete = { newRegulation ->
                fragment.collaborationViewModel.updateRegulation(newRegulation)
                fragment.regulationViewModel.updateRegulation(newRegulation)
                items.removeLast()
            },
            onCancel = { items.removeLast() },
            viewModel = viewModel
        )
    }
}
