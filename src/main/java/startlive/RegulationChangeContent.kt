package startlive

import androidx.compose.runtime.Composable
import navigation.BroadcastRoomState
import navigation.StartLiveRoute
import regulation.SettingRoomRegulationScreen
import s10.a0_2

class RegulationChangeContent(
    private val fragment: StartLiveDialogFragment,
    private val items: BroadcastRoomState<StartLiveRoute>
) {

    @Composable
    fun render(route: SettingRoomRegulationRoute) {
        val viewModel = StartLiveDialogFragment.getBroadcastViewModelOf(fragment)
        // A new regulation goes to both the collaboration and the regulation view models before
        // a0_2.M runs. The confirmation screen reads the latter. Back updates neither.
        SettingRoomRegulationScreen(
            onChangeRegulation = { newRegulation ->
                StartLiveDialogFragment.getCollaborationViewModelOf(fragment).updateRoomRegulation(newRegulation)
                StartLiveDialogFragment.getRegulationViewModelOf(fragment).updateRegulation(newRegulation)
                a0_2.M(items)
            },
            onBack = { a0_2.M(items) },
            viewModel = viewModel
        )
    }
}
