package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.SideNavi
import kotlinx.coroutines.flow.SharedFlow

interface NavigationRepository {
    fun getNavigationMenuFlow(): SharedFlow<NavigationMenu>
    fun getSideNavi(): SideNavi
    fun resolveUrl(url: String): String
    /**
     * refresh defaults to false; updates arrive through getNavigationMenuFlow.
     */
    suspend fun load(refresh: Boolean = false)
}
