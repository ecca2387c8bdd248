/*
 * Builds a sharing policy that keeps a shared flow running briefly after its subscribers leave.
 */
package app.ui.ext

import kotlinx.coroutines.flow.SharingStarted

fun whileSubscribed(replayExpirationMillis: Long = Long.MAX_VALUE): SharingStarted {
    // Upstream stays active for 5000 ms after the last subscriber leaves, and by default the
    // replayed value never expires.
    return SharingStarted.WhileSubscribed(5000, replayExpirationMillis)
}
