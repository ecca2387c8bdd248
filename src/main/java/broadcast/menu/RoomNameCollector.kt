/*
 * Applies each broadcast menu state to the fragment's collaboration overlay, setting whether it is
 * shown and which partner room name it displays.
 */
package broadcast.menu

import app.battle.MenuUiState
import jp.obtarel.showroom.feature.room.view.CollaborationOverlayView
import kotlinx.coroutines.flow.FlowCollector

class RoomNameCollector(
    private val fragment: BroadcastFragment
) : FlowCollector<MenuUiState.Broadcast> {

    suspend fun updateRoomName(state: MenuUiState.Broadcast) {
        val collaborationOverlay: CollaborationOverlayView? = BroadcastFragment.collaborationOverlayOf(fragment)
        // If there is no overlay, the state is ignored and is not kept for later.
        if (collaborationOverlay != null) {
            // The owner's overlay shows while her room has a partner.
            collaborationOverlay.setActiveVisible(state.roomInfo != null)
            // A missing roomInfo or roomName still calls updateRoomInfo, passing an empty string.
            collaborationOverlay.updateRoomInfo(
                state.roomInfo?.roomName.orEmpty()
            )
        }
    }

    override suspend fun emit(value: MenuUiState.Broadcast) {
        updateRoomName(value)
    }
}
