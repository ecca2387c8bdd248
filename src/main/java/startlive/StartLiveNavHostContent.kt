/*
 * Renders the live-type selection screen and turns each choice into a push onto the shared back
 * stack. A normal start calls the fragment's startLive at once and then pushes the confirmation
 * route. Paid, beginner and discovery choices push a description route first when their flag is
 * true, and otherwise push their next route directly. Cancel notifies the listener and dismisses
 * the fragment.
 */
package startlive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import jp.obtarel.showroom.data.source.remote.net.value.RoomType
import liveselection.StartLiveTypeSelection

class StartLiveNavHostContent(
    private val params: StartLiveParams,
    private val fragment: StartLiveDialogFragment,
    private val regulation: State<RoomRegulation>,
    private val items: NavBackStack<NavKey>,
    private val showBeginnerDescription: Boolean,
    private val showDiscoveryDescription: Boolean,
    private val showPremiumDescription: Boolean,
) {
    /**
     * Which options are offered comes from the route key, not from params.
     */
    @Composable
    fun StartLiveContent(key: LiveTypeSelectionRoute) {
        StartLiveTypeSelection(
            key.canPaidLive,
            key.canDiscoveryLive,
            key.canBeginnersLive,
            onNormalSelected =
                remember(params, fragment, items, regulation) {
                    {
                        // Each callback is remembered with the values it captures as keys.
                        // Recomposition then reuses the same lambda unless one of those values
                        // changes.
                        startLiveAction(params, fragment, items, regulation)
                    }
                },
            onPaidLiveSelected =
                remember(showPremiumDescription, items) {
                    {
                        addPremiumItem(showPremiumDescription, items)
                    }
                },
            onBeginnersSelected =
                remember(showBeginnerDescription, items) {
                    {
                        addBeginnerItem(showBeginnerDescription, items)
                    }
                },
            onDiscoverySelected =
                remember(showDiscoveryDescription, items) {
                    {
                        addDiscoveryItem(showDiscoveryDescription, items)
                    }
                },
            onCancel =
                remember(fragment) {
                    {
                        cancelAndDismiss(fragment)
                    }
                },
        )
    }

    private fun startLiveAction(
        params: StartLiveParams,
        fragment: StartLiveDialogFragment,
        items: NavBackStack<NavKey>,
        regulation: State<RoomRegulation>,
    ) {
        // A resume needs both a restartable live and a normal last live type. For example,
        // hasRestartLive true with a non-normal last type still starts NORMAL.
        val isResume = params.hasRestartLive && RoomType.isNormal(params.lastLiveType)
        fragment.startLive(
            if (isResume) LiveType.RESUME else LiveType.NORMAL,
            params.hasBroadcastStyle,
            regulation.value,
            params.roomId,
            null,
            null,
            isLiveStartForCollaboration = false,
        )
        // Pushed after startLive has been called, carrying the same isResume decision, so the
        // confirmation screen matches the request that was sent.
        items.add(
            StartLiveConfirmationRoute(params.roomId, isResume, 0, 0)
        )
    }

    /**
     * When true, the description screen is pushed instead of going straight to price selection.
     */
    private fun addPremiumItem(showDescription: Boolean, items: NavBackStack<NavKey>) {
        if (showDescription) {
            items.add(LiveDescriptionRoute(LiveType.PREMIUM))
        } else {
            items.add(PaidLivePriceSelectionRoute)
        }
    }

    /**
     * Beginner and discovery both lead to LordaLioRoute and differ only in isBeginnerLive.
     */
    private fun addBeginnerItem(showDescription: Boolean, items: NavBackStack<NavKey>) {
        if (showDescription) {
            items.add(LiveDescriptionRoute(LiveType.BEGINNERS))
        } else {
            items.add(LordaLioRoute(isBeginner = true))
        }
    }

    private fun addDiscoveryItem(showDescription: Boolean, items: NavBackStack<NavKey>) {
        if (showDescription) {
            items.add(LiveDescriptionRoute(LiveType.DISCOVERY))
        } else {
            items.add(LordaLioRoute(isBeginner = false))
        }
    }

    /**
     * The listener is notified here because dismiss() does not trigger the fragment's onCancel
     * override, so it is notified only once.
     */
    private fun cancelAndDismiss(fragment: StartLiveDialogFragment) {
        fragment.listener?.onCancel()
        fragment.dismiss()
    }
}
