/*
 * Maps a RoomInfoOnLive to an OnLiveRoom through OnLiveRoom.convertFromRoomInfo.
 */
package app.ui.ext

import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfoOnLive

fun RoomInfoOnLive.toOnLiveRoom() =
    OnLiveRoom.convertFromRoomInfo(this)
