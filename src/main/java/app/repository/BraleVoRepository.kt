/*
 * Declares a stream of ranking values, a stream of API errors, and a suspend post for a room and
 * event.
 */
package app.repository

import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.ZenneLioRanking
import kotlinx.coroutines.flow.SharedFlow

interface BraleVoRepository {
    val ranking: SharedFlow<ZenneLioRanking?>
    val apiErrors: SharedFlow<ApiError>
    suspend fun postZenneLio(roomId: Int, eventId: Int)
}
