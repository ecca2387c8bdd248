/*
 * Counts collaboration IDs that have been received but not yet checked, capped at 99, for a badge.
 * Two state flows hold the received and checked ID sets. badgeFlow recomputes the count on every
 * change to either set and emits only when the count differs, while getBadgeNumber reads the same
 * count once. Updates that read and then write the sets share one mutex so that concurrent calls
 * do not lose changes.
 */
package app.util3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object CollaborationBadgeStore {
    private val mutex = Mutex()

    private val receivedCollaborationIds = MutableStateFlow<Set<Int>>(emptySet())
    private val checkedCollaborationIds = MutableStateFlow<Set<Int>>(emptySet())

    val badgeFlow: Flow<Int> = combine(
        receivedCollaborationIds,
        checkedCollaborationIds
    ) { received, checked ->
        (received subtract checked).size.coerceAtMost(99)
    }.distinctUntilChanged()

    fun getBadgeNumber(): Int {
        return (receivedCollaborationIds.value subtract checkedCollaborationIds.value)
            .size
            .coerceAtMost(99)
    }

    fun clear() {
        receivedCollaborationIds.value = emptySet()
        checkedCollaborationIds.value = emptySet()
    }

    suspend fun checkedAll() {
        mutex.withLock {
            checkedCollaborationIds.value = receivedCollaborationIds.value
        }
    }

    suspend fun checkedCollaboration(ids: List<Int>) {
        if (ids.isEmpty()) return

        mutex.withLock {
            checkedCollaborationIds.value = checkedCollaborationIds.value + ids
        }
    }

    suspend fun notificationReceivedCollaboration(ids: List<Int>) {
        if (ids.isEmpty()) return

        mutex.withLock {
            receivedCollaborationIds.value = receivedCollaborationIds.value + ids
            // A new notification makes its IDs unchecked again, so they count toward the badge
            // even if they were checked earlier.
            checkedCollaborationIds.value = checkedCollaborationIds.value - ids.toSet()
        }
    }

    suspend fun receivedCollaboration(ids: List<Int>) {
        if (ids.isEmpty()) return

        mutex.withLock {
            // IDs that are already checked are skipped: for ids [1, 2] with checked {2}, only 1 is
            // added.
            val unchecked = ids.filterNot { it in checkedCollaborationIds.value }
            if (unchecked.isNotEmpty()) {
                receivedCollaborationIds.value = receivedCollaborationIds.value + unchecked
            }
        }
    }
}
