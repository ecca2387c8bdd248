/*
 * Collects the live data store's profile flow into the overlay for as long as the calling
 * coroutine runs.
 */
package app.fullscreen

/**
 * Lambda that collects room profile.
 */
class RoomProfileLambda(
    private val fragment: FullScreenFragment
) {
    
    suspend operator fun invoke() {
        fragment
            .roomStateViewModel
            .liveDataStore.profileFlow
            .collect(RoomProfileCollector(fragment))
    }
}
