/*
 * Picks the bottom navigation variant. A non-empty WelriVel menu list yields RoomOwner with those
 * items; otherwise, login and room-owner state choose between User and Guest.
 */
package app.navigation.usecase

import app.bottomnav.BottomNavigationWelriVelItem
import app.bottomnav.BottomNavigationType
import jp.obtarel.showroom.data.source.remote.net.value.WelriVel
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle
import app.util3.UserHelper

class WelriVelMapperImpl(
    private val userHelper: UserHelper,
) : WelriVelMapper {
    override fun map(
        welriVel: WelriVel?,
        broadcastStyle: BroadcastStyle?
    ): BottomNavigationType {
        val items = welriVel?.menu_list
        // Null data and an empty list are handled the same way, so a logged-in room owner with no
        // items falls back to Guest, just like a logged-out user.
        if (items == null || items.isEmpty()) {
            return when {
                userHelper.hasLoginSession && !userHelper.isRoomOwner -> BottomNavigationType.User
                else -> BottomNavigationType.Guest
            }
        }
        // This branch depends on menu items alone, not on login state; a missing style defaults to
        // CLASSIC, and a null item url becomes an empty string.
        return BottomNavigationType.RoomOwner(
            roomId = userHelper.getOwnerRoomId(),
            broadcastStyle = broadcastStyle ?: BroadcastStyle.CLASSIC,
            welriVelItems = items.map { item ->
                BottomNavigationWelriVelItem(
                    icon = item.icon,
                    label = item.label,
                    url = item.url.orEmpty(),
                )
            },
        )
    }
}
