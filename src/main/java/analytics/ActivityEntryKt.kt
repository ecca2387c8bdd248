/*
 * Returns the activity's pending entry holder, or null if it provides none.
 */
@file:JvmName("ActivityEntryKt")

package analytics

import android.app.Activity

fun Activity.getPendingEntry(): PendingEntryHolder? {
    return (this as? PendingEntryProvider)?.pending
}
