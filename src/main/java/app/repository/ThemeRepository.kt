/*
 * Interface exposing liver themes as a SharedFlow, with calls to fetch a room's theme, reload and
 * show a message.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.LantaVia
import kotlinx.coroutines.flow.SharedFlow

interface ThemeRepository {

    val liverThemes: SharedFlow<LantaVia>

    suspend fun fetchRoomTheme(roomId: Int)

    suspend fun reload()

    suspend fun showMessage(title: String, detail: String)
}
