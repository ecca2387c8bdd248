/*
 * Renders the start confirmation screen and routes its callbacks over the shared items stack.
 * Confirming either reports a live detail to the fragment's listener and dismisses the dialog, or
 * pushes an EventConfirmationRoute when the chosen style clashes with the event's. Cancel notifies
 * the listener and dismisses. The other actions push style detail, regulation or style-change
 * routes. Before the regulation route is pushed, the current regulation value is seeded into the
 * broadcast view model.
 */
package startlive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import broadcast.menu.LiveStartLauncher
import feature.startlive.confirmation.StartLiveConfirmationScreen
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import navigation.BroadcastRoomState
import navigation.StartLiveRoute

class BroadcastStyleContent(
    private val fragment: StartLiveDialogFragment,
    private val startParams: StartLiveParams,
    private val items: BroadcastRoomState<StartLiveRoute>,
    private val regulation: State<RoomRegulation>
) {
    @Composable
    fun render(key: StartLiveConfirmationRoute) {
        val viewModel = fragment.regulationViewModel
        StartLiveConfirmationScreen(
            viewModel = viewModel,
            onConfirm = { style ->
                if (key.isRestart) {
                    // Reports a paid live only when the route carried room type 2, as
                    // LivePriceListContent pushes; resumes from BeginnerOrDiscoveryContent carry
                    // null, giving false.
                    fragment.listener?.onPaidLiveChanged(key.roomType == 2)
                    fragment.dismiss()
                } else {
                    // An eventBroadcastStyle of 0 accepts any chosen style. Otherwise the styles
                    // must match: event style 1 with chosen style 2 falls to the else branch and
                    // shows the event step.
                    if (startParams.eventBroadcastStyle == 0 || startParams.eventBroadcastStyle == style.value) {
                        // A null roomType yields a null LiveDetail, which is still passed to the
                        // listener.
                        fragment.listener?.onLiveDetailSelected(
                            key.roomType?.let { roomType ->
                                LiveStartLauncher.LiveDetail(
                                    roomType = roomType,
                                    price = key.price,
                                    broadcastStyle = style.value
                                )
                            }
                        )
                        fragment.dismiss()
                    } else {
                        // The dialog stays open here; ConfirmDialogContent starts the live from
                        // this route or pops back to this screen.
                        items.add(
                            EventConfirmationRoute(
                                eventImage = startParams.eventImage,
                                roomType = key.roomType,
                                price = key.price,
                                broadcastStyle = style.value
                            )
                        )
                    }
                }
            },
            onCancel = {
                fragment.listener?.onCancel()
                fragment.dismiss()
            },
            onClickStyleDetail = { broadcastStyle -> items.add(StyleDetailRoute(broadcastStyle)) },
            onClickChangeRoomRegulation = {
                fragment.broadcastViewModel.setInitialRegulation(regulation.value)
                items.add(SettingRoomRegulationRoute)
            },
            onClickChangeStyle = { style ->
                items.add(ChangeBroadcastStyleRoute(style))
            }
        )
    }
}
