/*
 * Lets an Activity expose its PendingEntryHolder to getPendingEntry.
 */
package analytics

interface PendingEntryProvider {
    val pending: PendingEntryHolder
}
