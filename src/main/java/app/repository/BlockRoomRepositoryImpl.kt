/*
 * Keeps blocked room ids as an in-memory set in a StateFlow. The set is read from Pref lazily on
 * the first add, remove or flow collection, and the whole set is written back to Pref after each
 * change. A Mutex serializes the load and the in-memory update, while the Pref write runs on the
 * IO dispatcher after the lock is released. Collectors of the flow receive the current set and
 * each later change.
 */
package app.repository

import jp.obtarel.showroom.pref.Pref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class BlockRoomRepositoryImpl(
    private val pref: Pref,
    private val ioDispatcher: CoroutineDispatcher
) : RoomSetStore {

    /**
     * Adding a duplicate id produces an equal set, so StateFlow emits nothing; adding 5 to {3, 5}
     * leaves collectors silent.
     */
    private val blockedRoomIds = MutableStateFlow<Set<Int>>(emptySet())
    private val mutex = Mutex()
    /**
     * Guarded by mutex; once true, later changes skip reading Pref.
     */
    private var loaded = false

    /** Loads the stored ids from Pref once; call only while holding [mutex]. */
    private suspend fun loadIfNeeded() {
        if (!loaded) {
            withContext(ioDispatcher) {
                SyncBlockedRoomIdsAction(pref, blockedRoomIds).invoke()
            }
            loaded = true
        }
    }

    override suspend fun addRoom(roomId: Int) {
        mutex.withLock {
            loadIfNeeded()
            blockedRoomIds.update {
                it.toHashSet().apply {
                    add(roomId)
                }
            }
        }
        withContext(ioDispatcher) {
            pref.putBlockedRoomIds(blockedRoomIds.value)
        }
    }

    override suspend fun removeRoom(roomId: Int) {
        mutex.withLock {
            loadIfNeeded()
            blockedRoomIds.update {
                it.toHashSet().apply {
                    remove(roomId)
                }
            }
        }
        withContext(ioDispatcher) {
            pref.putBlockedRoomIds(blockedRoomIds.value)
        }
    }

    /**
     * Reads memory only, so the set stays empty until a load or a change.
     */
    override val followedRooms: Set<Int>
        get() = blockedRoomIds.value

    override val followedRoomsFlow: Flow<Set<Int>> = flow {
        if (blockedRoomIds.value.isEmpty()) {
            mutex.withLock {
                // Load the stored blocked room ids from Pref on the IO dispatcher
                withContext(ioDispatcher) {
                    SyncBlockedRoomIdsAction(pref, blockedRoomIds).invoke()
                }
                loaded = true
            }
        }
        blockedRoomIds.asSharedFlow().collect(BlockedRoomIdsCollector(this))
    }
}
