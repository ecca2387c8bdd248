/*
 * Declares a MedalResponse shared flow plus suspend medal fetches by user id or room id.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.MedalResponse
import kotlinx.coroutines.flow.SharedFlow

interface MedalRepository {
    val medals: SharedFlow<MedalResponse>
    suspend fun fetchUserMedal(userId: Int)
    suspend fun fetchRoomMedal(roomId: Int)
}
