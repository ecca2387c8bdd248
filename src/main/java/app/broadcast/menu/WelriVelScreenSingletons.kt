/*
 * Provides fixed sample states rendered through WelriVelScreen, plus a snackbar content renderer.
 * Each screen lambda builds one BroadcastState, takes callbacks from getPreviewActions, remembers
 * a SnackbarHostState and passes all three to WelriVelScreen. dataContent turns snackbar data into
 * InformSnackbarWrapper only when its visuals are a TypedMenuItem. The lambdas hold no shared
 * state, so they can be invoked in any order.
 */
package app.broadcast.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import broadcast.BroadcastState
import battle.invite.BattleVisibility
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarData
/**
 * Each value is a lambda created once with the object, so every caller reuses the same instance.
 */
object WelriVelScreenSingletons {
    /**
     * Draws nothing, for composable slots that must be filled but should stay blank.
     */
    val emptyScreenContent: @Composable () -> Unit = {}

    /**
     * Data whose visuals are not a TypedMenuItem renders nothing.
     */
    val dataContent: @Composable (SnackbarData) -> Unit = { data ->
        val item = data.visuals as? TypedMenuItem
        if (item != null) {
            // The snackbar depends only on item.type; the item's selected and supportingText are
            // not read here.
            InformSnackbarWrapper(type = item.type)
        }
    }

    /**
     * Open broadcaster menu showing the battle request button as APPLY. remember keeps one SnackbarHostState
     * across recompositions.
     */
    val applyButtonContent: @Composable () -> Unit = {
        val stateFlow: BroadcastState =
            BroadcastState(
                isOpen = true,
                battleRequest = true,
                battleSelect = true,
                battleRequestButton =
                    BroadcastState.BattleRequestButton.Visible(
                        true,
                        false,
                        BroadcastState.RequestType.APPLY,
                        BattleVisibility.ENABLED,
                    ),
                isBroadcaster = true,
            )
        val actions = getPreviewActions()
        val snackbarState = remember { SnackbarHostState() }
        WelriVelScreen(
            state = stateFlow,
            actions = actions,
            snackbarState = snackbarState,
        )
    }

    /**
     * Closed menu with TIMELINE marked, tickets on, a text sales banner "2" and isEnabled false;
     * fields not passed keep the BroadcastState defaults.
     */
    val timelineContent: @Composable () -> Unit = {
        val stateFlow: BroadcastState =
            BroadcastState(
                isOpen = false,
                battleRequestButton =
                    BroadcastState.BattleRequestButton.Visible(
                        true,
                        false,
                        BroadcastState.RequestType.APPLY,
                        BattleVisibility.ENABLED,
                    ),
                tickets = true,
                salesBanner = BroadcastState.SalesBanner.Text("2"),
                isEnabled = false,
                markedButtons = setOf(FooterButtonType.TIMELINE),
            )
        val actions = getPreviewActions()
        val snackbarState = remember { SnackbarHostState() }
        WelriVelScreen(
            state = stateFlow,
            actions = actions,
            snackbarState = snackbarState,
        )
    }

    /**
     * Open broadcaster state with only the karaoke switch enabled; no battle request button is
     * passed, so it keeps its default.
     */
    val defaultContent: @Composable () -> Unit = {
        val stateFlow: BroadcastState =
            BroadcastState(
                isOpen = true,
                karaokeSwitchEnabled = true,
                isBroadcaster = true,
            )
        val actions = getPreviewActions()
        val snackbarState = remember { SnackbarHostState() }
        WelriVelScreen(
            state = stateFlow,
            actions = actions,
            snackbarState = snackbarState,
        )
    }
}
