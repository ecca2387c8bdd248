/*
 * Declares a suspending call that returns a stream of a room's event and support data.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.EventAndSupport
import kotlinx.coroutines.flow.Flow

interface RoomEventRepository {
    suspend fun getRoomEventStream(
        roomId: Int
    ): Flow<EventAndSupport>
}
