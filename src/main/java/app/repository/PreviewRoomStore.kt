/*
 * Observable holder for the previewed room, which can be set or stopped.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import kotlinx.coroutines.flow.StateFlow

interface PreviewRoomStore {
    val room: StateFlow<OnLiveRoom?>
    fun setRoom(room: OnLiveRoom)
    fun stop()
}
