/*
 * Launches karaoke profile collection as a child coroutine of the given scope, returning without
 * waiting for it.
 */
package broadcast.menu

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class KaraokeSetupScope(
    private val broadcastFragment: BroadcastFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch { KaraokeProfileLauncher(broadcastFragment)() }
    }
}
