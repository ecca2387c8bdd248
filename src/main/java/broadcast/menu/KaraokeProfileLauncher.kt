package broadcast.menu

import g50.h_2

internal class KaraokeProfileLauncher(
    private val broadcastFragment: BroadcastFragment
) {
    suspend operator fun invoke() {
        // Keeps collecting room profiles until the flow ends or the coroutine is cancelled.
        h_2.y(broadcastFragment.liveDataStoreOf().roomProfile())
            .collect(KaraokeProfileCollector(broadcastFragment))
    }
}
