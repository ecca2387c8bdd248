/*
 * Starts four coroutines in the given scope, each collecting one gift view model flow into its own
 * overlay collector; separate launches keep a never-ending flow from blocking the rest, and
 * cancelling the scope stops all four.
 */
package app.fullscreen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launcher for all room event flow collectors.
 */
class RoomEventsLauncher(
    private val fragment: FullScreenFragment
) {
    /**
     * Launches all room event flow collections.
     */
    operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            fragment
                .giftViewModel
                .roomLogEvents()
                .collect(RoomLogCollector(fragment))
        }

        scope.launch {
            fragment
                .giftViewModel
                .popupEvents()
                .collect(PopupCollector(fragment))
        }

        scope.launch {
            fragment
                .giftViewModel
                .giftTypeEvents()
                .collect(GiftCollector(fragment))
        }
        // Pending gifts reach the view model only while the overlay is not animating; events that
        // arrive mid-animation are not forwarded by ConditionalCollector.
        scope.launch {
            fragment
                .giftViewModel
                .pendingGiftEvents()
                .collect(ConditionalCollector(fragment))
        }
    }
}
