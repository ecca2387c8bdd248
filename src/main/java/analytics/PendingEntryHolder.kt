/*
 * Holds at most one pending room entry. setPending overwrites any earlier entry, and takePending
 * returns it and clears the slot, so each entry is read once.
 */
package analytics

class PendingEntryHolder {
    private var pending: Pending? = null

    fun setPending(roomId: Int, entry: EntrySource) {
        pending = Pending(roomId, entry)
    }

    fun takePending(): Pending? {
        val current = pending
        pending = null
        return current
    }

    data class Pending(val roomId: Int, val entry: EntrySource)
}
