/*
 * Drives the start-live dialog's steps with a Navigation 3 back stack that survives recomposition.
 * initialRoute seeds the stack from the launch parameters, each branch of the when renders the top
 * route, and the content objects push or pop routes on the shared stack. One effect launches the
 * host once, and another reruns on every change of top route.
 */
package startlive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import feature.startlive.changestyle.ChangeBroadcastStyleScreen
import feature.startlive.confirmation.ConfirmationState
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import jp.obtarel.showroom.data.source.remote.net.value.RoomType

/**
 * The start-live dialog's steps: the top route of the back stack is shown. A preselected live type
 * starts at its confirmation; otherwise the type selection comes first.
 */
@Composable
internal fun LiveStartNavigationHost(
    params: StartLiveParams,
    showBeginnerDescription: Boolean,
    showDiscoveryDescription: Boolean,
    fragment: StartLiveDialogFragment,
    regulation: State<RoomRegulation>,
    showPremiumDescription: Boolean,
) {
    // Resuming needs both the restart flag and a last live that RoomType.isNormal accepts. For
    // example, a restart after a different live type gives false.
    val canResume = params.hasRestartLive && RoomType.isNormal(params.lastLiveType)
    // initialRoute runs only at first composition, so later parameter changes do not reset the
    // stack.
    val items = remember { NavBackStack<NavKey>(initialRoute(params, canResume)) }
    LaunchedEffect(Unit) {
        launchNavHost(fragment, params, canResume, regulation)
    }
    LaunchedEffect(items.lastOrNull()) {
        dismissableSetup(fragment, items)
    }
    // An empty stack or an unlisted route draws nothing.
    when (val key = items.lastOrNull()) {
        is LiveTypeSelectionRoute ->
            StartLiveNavHostContent(params, fragment, regulation, items, showBeginnerDescription, showDiscoveryDescription, showPremiumDescription).StartLiveContent(key)
        is LiveDescriptionRoute -> LiveTypeSelectorContent(fragment, items).render(key)
        is PaidLivePriceSelectionRoute -> LivePriceListContent(params, fragment, regulation, items).render(key)
        is LordaLioRoute -> BeginnerOrDiscoveryContent(fragment, params, regulation, items).render(key)
        is StartLiveConfirmationRoute -> BroadcastStyleContent(fragment, params, items, regulation).render(key)
        is StyleDetailRoute -> BroadcastStyleSelectedContent(items).render(key)
        is ChangeBroadcastStyleRoute -> ChangeBroadcastStyleScreen(
            defaultBroadcastStyle = (fragment.regulationViewModel.uiState.value as? ConfirmationState.Loaded)?.defaultBroadcastStyle
                ?: key.broadcastStyle,
            currentBroadcastStyle = key.broadcastStyle,
            onClickStyleDetail = { items.add(StyleDetailRoute(it)) },
            onConfirm = {
                fragment.regulationViewModel.changeBroadcastStyle(it)
                items.removeLastOrNull()
            },
            onCancel = { items.removeLastOrNull() },
        )
        is EventConfirmationRoute -> ConfirmDialogContent(fragment, items).render(key)
        is SettingRoomRegulationRoute -> RegulationChangeContent(fragment, items).render(key)
        else -> Unit
    }
}

/**
 * NORMAL, RESUME and RESERVATION skip selection and open confirmation directly. PREMIUM,
 * BEGINNERS, DISCOVERY and any other value open type selection, limited by the three capability
 * flags.
 */
private fun initialRoute(params: StartLiveParams, canResume: Boolean): NavKey =
    when (params.initialLiveType) {
        // Uses the computed canResume, with a price of 0.
        LiveType.NORMAL -> StartLiveConfirmationRoute(params.roomId, canResume, RoomType.NORMAL, 0)
        // Resume is forced on. A paid live resumes as premium-immediate, and any other live
        // resumes as normal.
        LiveType.RESUME -> StartLiveConfirmationRoute(
            params.roomId, true, if (params.isPaidLive) RoomType.PREMIUM_IMMEDIATE else RoomType.NORMAL, 0,
        )
        // A reservation never resumes and carries its reservation price.
        LiveType.RESERVATION -> StartLiveConfirmationRoute(
            params.roomId, false, RoomType.PREMIUM_RESERVATION, params.reservationPrice,
        )
        else -> LiveTypeSelectionRoute(params.canPaidLive, params.canDiscoveryLive, params.canBeginnersLive)
    }
