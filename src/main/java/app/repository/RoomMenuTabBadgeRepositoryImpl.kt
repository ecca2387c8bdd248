/*
 * Tracks two first-view flags, each cached in a nullable state flow where null means not yet read
 * from preferences. Collecting a bubble flow loads its flag on the IO dispatcher when null, and
 * that state change re-runs the collector to emit a bubble type. refresh and reconnect persist
 * false before setting the state, so active collectors switch to the false-case bubble.
 */
package app.repository

import jp.obtarel.showroom.pref.LiveRoomPref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class RoomMenuTabBadgeRepositoryImpl(
    private val pref: LiveRoomPref,
    private val ioDispatcher: CoroutineDispatcher,
) : RoomStateStream {

    /**
     * Null until a collector loads the preference; once refresh runs it stays false.
     */
    private val cyteRaTabState = MutableStateFlow<Boolean?>(null)
    private val sellaTiaState = MutableStateFlow<Boolean?>(null)
    override fun sellaTiaBubbleTypeFlow(): Flow<SellaTiaBubbleType> = flow {
        sellaTiaState.collect {
            when (it) {
                // Not loaded yet: read the first-view flag from preferences
                null -> {
                    withContext(ioDispatcher) {
                        // Nothing is emitted here; setting the value wakes this same collect loop,
                        // which then emits for true or false.
                        sellaTiaState.value = pref.isSellaTiaFirstView().get()
                    }
                }
                true -> emit(SellaTiaBubbleType.PlaybackStopped)
                false -> emit(SellaTiaBubbleType.PlaybackStarted)
            }
        }
    }

    override fun cyteRaTabBubbleTypeFlow(): Flow<CyteRaTabBubbleType> = flow {
        cyteRaTabState.collect {
            when (it) {
                // Not loaded yet: read the first-view flag from preferences
                null -> {
                    withContext(ioDispatcher) {
                        cyteRaTabState.value = pref.isLiveDashboardFirstView().get()
                    }
                }
                true -> emit(CyteRaTabBubbleType.IdleState)
                false -> emit(CyteRaTabBubbleType.LoadingState)
            }
        }
    }

    override suspend fun refresh() {
        // False means the preference was already cleared, so the IO write and update are skipped.
        if (cyteRaTabState.value == false) return
        withContext(ioDispatcher) {
            pref.isLiveDashboardFirstView().put(false)
        }
        cyteRaTabState.update { false }
    }

    override suspend fun reconnect() {
        if (sellaTiaState.value == false) return
        withContext(ioDispatcher) {
            pref.isSellaTiaFirstView().put(false)
        }
        sellaTiaState.update { false }
    }
}
