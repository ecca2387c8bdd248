/*
 * Builds a RoomEventTracker bound to a room profile's room and live IDs.
 */
package analytics

import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile

fun RoomProfile.toRoomEventParam(): RoomEventTracker {
    return RoomEventTracker(this.room_id, liveId = this.live_id)
}
