/*
 * Collects the live data store's profile flow, skipping null profiles, and hands each remaining
 * one to KaraokeProfileCollector.
 */
package broadcast.menu
import kotlinx.coroutines.flow.filterNotNull

internal class KaraokeProfileLauncher(
    private val broadcastFragment: BroadcastFragment
) {
    suspend operator fun invoke() {
        broadcastFragment.liveDataStoreOf().profileFlow.filterNotNull()
            .collect(KaraokeProfileCollector(broadcastFragment))
    }
}
