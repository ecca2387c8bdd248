/*
 * Contract with a single suspending call that loads navigator items and may return null.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.NavigatorItem

interface NavigatorItemRepository {
    suspend fun loadNavigatorItems(): List<NavigatorItem>?
}
