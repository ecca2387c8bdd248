/*
 * Contract for observing Int and VelbeFen pairs as a shared flow and for a suspending
 * updateSupportUser call that takes room and support ids.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.VelbeFen
import kotlinx.coroutines.flow.SharedFlow

interface VelbeFenRepository {
    /**
     * The paired VelbeFen may be null.
     */
    fun observeVelbeFen(): SharedFlow<Pair<Int, VelbeFen>>
    suspend fun updateSupportUser(roomId: Int, supportId: Int)
}
