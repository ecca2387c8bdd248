/*
 * Applies each room profile from the flow to the fragment's overlay as it arrives.
 */
package app.fullscreen

import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for room profile.
 */
class RoomProfileCollector(
    private val fragment: FullScreenFragment
) : FlowCollector<RoomProfile?> {
    
    override suspend fun emit(value: RoomProfile?) {
        // Null profiles are skipped, so the overlay keeps the last profile it received instead of
        // being cleared.
        value?.let { fragment.onRoomProfile(it)}
    }
}

private fun FullScreenFragment.onRoomProfile(value: RoomProfile) {
    roomOverlay.setRoomProfile(value)
}
