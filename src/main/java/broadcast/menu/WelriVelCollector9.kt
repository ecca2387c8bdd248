package broadcast.menu

import g50.h_2

internal class WelriVelCollector9(
    private val broadcastFragment: BroadcastFragment
) {
    suspend operator fun invoke() {
        // Each broadcast screen state reaching ErrorCollector9 shows its battle error as a toast.
        h_2.q(MapFlow9(FilterIsInstanceFlow9(broadcastFragment.actionViewModelOf().roomScreenState())))
            .collect(ErrorCollector9)
    }
}
