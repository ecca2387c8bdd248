/*
 * Bundles the parts of the navigation menu into one value, in which only broadcastStyle may be
 * null.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.WelriVel
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle
import jp.obtarel.showroom.data.source.remote.net.value.Region
import jp.obtarel.showroom.data.source.remote.net.value.SideNavi

data class NavigationMenu(
    val welriVel: WelriVel,
    val sideNavi: SideNavi,
    val regions: List<Region>,
    val broadcastStyle: BroadcastStyle?
)
