/*
 * Reports the start of a collaboration broadcast to the callback host and tags the action with the
 * profile's room id.
 */
package jp.obtarel.showroom.feature.room

import app.collaboration.action.RoomAction
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import kotlinx.coroutines.flow.FlowCollector

internal class RoomProfileCollector(
    private val fragment: RoomFragment
) : FlowCollector<RoomProfile> {
    override suspend fun emit(value: RoomProfile) {
        // Profiles without an ongoing collaboration dispatch nothing.
        if (value.collaboration_broadcast.is_collaboration_broadcast_now) {
            fragment.callbackHost.dispatch(RoomAction.CollaborationStarted(value.room_id))
        }
    }
}
