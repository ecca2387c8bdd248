/*
 * Watches the fragment's profile flow and reacts to changes in its collaboration broadcast flag.
 */
package broadcast.menu

import kotlinx.coroutines.flow.distinctUntilChanged

class CollaborationFlagLambda(
    private val fragment: BroadcastFragment
) {

    suspend fun run() {
        val profileFlow = BroadcastFragment.liveDataStoreOf(fragment).profileFlow

        val collaborationFlagFlow = CollaborationFlagFlow(profileFlow)

        // Equal consecutive flags are dropped, so a status request is dispatched once each time
        // the flag turns true.
        val flow = collaborationFlagFlow.distinctUntilChanged()

        flow.collect(BroadcastFlagCollector(fragment))
    }
}
