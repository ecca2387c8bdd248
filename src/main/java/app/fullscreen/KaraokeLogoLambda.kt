/*
 * Collects the karaoke-logo flag from the room's live info into the logo view.
 */
package app.fullscreen
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Lambda that collects the karaoke logo flow.
 */
class KaraokeLogoLambda(
    private val fragment: FullScreenFragment
) {
    
    suspend operator fun invoke() {
        // Nulls are dropped before mapping, and distinctUntilChanged skips repeated flags, so the
        // view updates only when the flag flips.
        KaraokeLogoFlow(
                fragment
                        .roomStateViewModel
                        .liveDataStore.liveInfoFlow.filterNotNull()
            ).distinctUntilChanged()
            .collect(KaraokeLogoCollector(fragment))
    }
}
