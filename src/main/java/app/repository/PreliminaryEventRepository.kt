/*
 * Declares a shared stream of preliminary event responses and a suspending fetch for a given room.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.PreliminaryEventResponse
import kotlinx.coroutines.flow.SharedFlow

interface PreliminaryEventRepository {
    fun getPreliminaryEventStream(): SharedFlow<PreliminaryEventResponse>
    suspend fun fetchPreliminaryEvent(roomId: Int)
}
