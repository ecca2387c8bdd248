/*
 * Exposes the RoomInfoOnLive extension toOnLiveRoom as a plain object call.
 */
package ext

import app.ui.ext.toOnLiveRoom
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfoOnLive

object OnLiveRoomConverter {
    fun toOnLiveRoom(room: RoomInfoOnLive) = room.toOnLiveRoom()
}
