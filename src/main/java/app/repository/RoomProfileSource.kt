/*
 * Declares a suspend lookup that yields a flow of nullable room profiles.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import kotlinx.coroutines.flow.Flow

interface RoomProfileSource {
    suspend fun getRoomProfile(roomId: Int): Flow<RoomProfile?>
}
