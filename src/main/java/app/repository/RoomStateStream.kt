/*
 * Declares flows of two bubble types plus suspend refresh and reconnect operations.
 */
package app.repository

import kotlinx.coroutines.flow.Flow

interface RoomStateStream {
    fun sellaTiaBubbleTypeFlow(): Flow<SellaTiaBubbleType>
    fun cyteRaTabBubbleTypeFlow(): Flow<CyteRaTabBubbleType>
    suspend fun refresh()
    suspend fun reconnect()
}
