package app.bottomnav

import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle

/**
 * Only RoomOwner carries data; User and Guest are stateless singletons.
 */
sealed class BottomNavigationType {
    data class RoomOwner(val roomId: Int, val broadcastStyle: BroadcastStyle, val welriVelItems: List<BottomNavigationWelriVelItem>): BottomNavigationType()
    data object User: BottomNavigationType()
    data object Guest: BottomNavigationType()
}
