package app.fullscreen

import g50.h_2

/**
 * Lambda that collects the karaoke logo flow.
 */
class KaraokeLogoLambda(
    private val fragment: FullScreenFragment
) {
    
    /**
     * Suspends until the live info flow completes or the calling coroutine is cancelled.
     */
    suspend operator fun invoke() {
        h_2.q(
            KaraokeLogoFlow(
                h_2.y(
                    fragment
                        .roomStateViewModel
                        .roomState().liveInfo()
                )
            )
        )
            .collect(KaraokeLogoCollector(fragment))
    }
}
