package app.fullscreen

/**
 * Lambda that collects current user changes.
 */
class CurrentUserLambda(
    private val fragment: FullScreenFragment
) {
    
    /**
     * Suspends for as long as the current user flow stays active.
     */
    suspend operator fun invoke() {
        fragment
            .giftViewModel
            .liveCurrentUser()
            .collect(CurrentUserCollector(fragment))
    }
}
