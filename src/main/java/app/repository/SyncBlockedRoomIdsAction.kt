/*
 * Merges the ids stored in Pref into the state flow's set, keeping ids already there; for example,
 * {1} with stored {2} gives {1, 2}.
 */
package app.repository

import jp.obtarel.showroom.pref.Pref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class SyncBlockedRoomIdsAction(
    private val pref: Pref,
    private val blockedRoomIds: MutableStateFlow<Set<Int>>
) {
    suspend operator fun invoke() {
        blockedRoomIds.update {
            it.toHashSet().apply { addAll(pref.getBlockedRoomIds()) }
        }
    }
}
