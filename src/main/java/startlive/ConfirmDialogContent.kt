/*
 * Shows the event image step pushed by BroadcastStyleContent when the chosen style differs from
 * the event's. Start reports a LiveDetail built from the route's values to the listener, or null
 * when roomType is null, then dismisses. Back pops this route.
 */
package startlive

import androidx.compose.runtime.Composable
import broadcast.menu.LiveStartLauncher
import eventconfirm.EventImageContent
import navigation.BroadcastRoomState
import navigation.StartLiveRoute

class ConfirmDialogContent(
    private val fragment: StartLiveDialogFragment,
    private val items: BroadcastRoomState<StartLiveRoute>
) {
    @Composable
    fun render(key: EventConfirmationRoute) {
        // The style shown here is the one picked on the confirmation screen, not the event's own
        // style.
        EventImageContent(
            eventImageUrl = key.eventImage,
            broadcastStyle = key.broadcastStyle,
            onStart = {
                fragment.listener?.onLiveDetailSelected(
                    key.roomType?.let { roomType ->
                        LiveStartLauncher.LiveDetail(
                            roomType = roomType,
                            price = key.price,
                            broadcastStyle = key.broadcastStyle
                        )
                    }
                )
                fragment.dismiss()
            },
            onBack = { items.removeLast() }
        )
    }
}
