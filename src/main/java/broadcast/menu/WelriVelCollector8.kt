package broadcast.menu

import g50.h_2

internal class WelriVelCollector8(
    private val broadcastFragment: BroadcastFragment
) {
    suspend operator fun invoke() {
        // Suspends until the room screen state flow completes or this coroutine is cancelled.
        h_2.q(MapFlow8(FilterIsInstanceFlow8(broadcastFragment.actionViewModelOf().roomScreenState())))
            .collect(VisibilityCollector(broadcastFragment))
    }
}
