package jp.obtarel.showroom.feature.room

import android.os.Looper
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import login.RoomCase
import login.idleMainFor
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The room's poll (every 30 s) takes the room's profile anew: a room that went off air since the
 * room loaded signals a reload, and the room loads its live info again.
 */
class RoomReloadTest : RoomCase() {
    @Test
    fun aPollThatFindsTheRoomOffAirReloadsIt() {
        val room = enterRoom().roomFragment!!
        server.state.rooms.getValue(101).liveId = 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        idleMainFor { room.liveInfo?.live_status == LiveInfo.LIVE_STATUS_OFF_AIR }
    }
}
