/*
 * Shows the paid live price choices from startParams.prices. Confirming asks the fragment to start
 * a PREMIUM live with the current regulation, then pushes a confirmation route. Dismissing pops
 * this route off the items stack.
 */
package startlive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import navigation.BroadcastRoomState
import navigation.StartLiveRoute
import startlive.priceselection.PaidLivePriceSelectionScreen

class LivePriceListContent(
    private val startParams: StartLiveParams,
    private val fragment: StartLiveDialogFragment,
    private val regulation: State<RoomRegulation>,
    private val items: BroadcastRoomState<StartLiveRoute>
) {

    @Composable
    fun render(route: PaidLivePriceSelectionRoute) {
        // The chosen price's label goes to startLive, while its value becomes the route price and
        // later the LiveDetail price. Room type 2 with isRestart false sends the confirmation step
        // down its non-restart branch.
        PaidLivePriceSelectionScreen(
            prices = startParams.prices,
            onConfirm = { livePrice ->
                fragment.startLive(
                    liveType = LiveType.PREMIUM,
                    hasBroadcastStyle = startParams.hasBroadcastStyle,
                    roomRegulation = regulation.value,
                    roomId = startParams.roomId,
                    priceLabel = livePrice.label
                )
                items.add(StartLiveConfirmationRoute(startParams.roomId, isRestart = false, roomType = 2, price = livePrice.value))
            },
            onDismiss = {
                items.removeLast()
            }
        )
    }
}
