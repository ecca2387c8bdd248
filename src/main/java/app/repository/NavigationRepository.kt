/*
 * Declares access to the navigation menu as a shared stream, plus the side navigation, URL
 * resolution and loading.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.SideNavi
import kotlinx.coroutines.flow.SharedFlow

interface NavigationRepository {
    val navigationMenuFlow: SharedFlow<NavigationMenu>
    val sideNavi: SideNavi?
    fun resolveUrl(url: String): String
    suspend fun load(refresh: Boolean = false)
}
