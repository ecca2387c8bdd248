/*
 * Holds the regulation flow's state: the dialog step shown, the selected and current regulations,
 * and the loading and completion flags.
 */
package regulation

import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation

data class SettingRoomRegulationUiState(
    val currentStep: BattleType,
    val selectedRegulation: RoomRegulation,
    val currentRegulation: RoomRegulation,
    val isApiLoading: Boolean,
    val isRegistrationComplete: Boolean,
)
