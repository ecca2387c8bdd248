/*
 * Contract that chooses the bottom navigation variant from optional WelriVel data and an optional
 * broadcast style.
 */
package app.navigation.usecase

import app.bottomnav.BottomNavigationType
import jp.obtarel.showroom.data.source.remote.net.value.WelriVel
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle

interface WelriVelMapper {
    fun map(welriVel: WelriVel?, broadcastStyle: BroadcastStyle?): BottomNavigationType
}
