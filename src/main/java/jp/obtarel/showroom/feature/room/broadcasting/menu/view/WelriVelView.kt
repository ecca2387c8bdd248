/*
 * Embeds a Compose broadcast menu in a classic FrameLayout and connects it to a view model and a
 * footer button listener. The Compose content collects the view model's menu state and renders
 * WelriVelScreen. The callbacks it passes forward each menu click to a view-model method, and
 * typeEvents are shown as snackbars. Each top footer button is stood in for by a lightweight
 * ButtonView whose selected state is read from and written to the view model. That lets the
 * listener receive a plain View that reflects the menu state.
 */
package jp.obtarel.showroom.feature.room.broadcasting.menu.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.RoomFooterView
import app.broadcast.menu.BroadcastActionButtonsActions
import app.broadcast.menu.WelriVelScreenActions
import app.broadcast.menu.FooterButtonType
import app.broadcast.menu.WelriVelScreen
import app.broadcast.menu.FooterMenuCallbacks
import app.broadcast.menu.TypedMenuItem
import app.theme.Theme
import broadcast.menu.WelriVelViewModel
import androidx.compose.material3.SnackbarHostState
/**
 * The lint suppression is needed because the only constructor takes extra arguments besides
 * Context, so the view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class WelriVelView(
    context: Context,
    val buttonPressedListener: RoomFooterView.ButtonPressedListener,
    val viewModel: WelriVelViewModel,
) : FrameLayout(context) {

    /** Container for the karaoke player; hidden at first. */
    val karaokePlayerContainer = FrameLayout(context).apply {
        id = R.id.karaoke_player_container
        visibility = GONE
    }

    /** Container for an opened sub menu. */
    val subMenuContainer = FrameLayout(context).apply {
        id = R.id.sub_menu_container
        // The elevation comes from a dimension resource, so this container draws above sibling
        // views with lower elevation.
        elevation = resources.getDimension(R.dimen.room_owner_footer_elevation)
    }

    /**
     * Shared snackbar host: the typeEvents collector pushes messages into it, and WelriVelScreen
     * reads it to display them.
     */
    val state = SnackbarHostState()

    /** Callbacks handed to the Compose menu, forwarding to the view model. */
    val menuController =
        WelriVelScreenActions(
            viewModel::onOpenCloseAreaClicked,
            viewModel::onOpenCloseButtonClicked,
            viewModel::onKaraokeSwitchClicked,
            viewModel::onCollaborationFinishClicked,
            viewModel::onBattleRequestClicked,
            viewModel::onFendanoBattleRequestClicked,
            ::clickTopButton,
            BroadcastActionButtonsActions(
                viewModel::onBroadcastClicked,
                viewModel::onLiveTagClicked,
                viewModel::onVotingStartClicked,
                viewModel::onVotingFinishClicked,
                viewModel::onTelopClicked,
                viewModel::onShareClicked,
            ),
            FooterMenuCallbacks(
                viewModel::onUseVideoClicked,
                viewModel::onUseRadioClicked,
                viewModel::onUsePartyClicked,
                viewModel::onQualityClicked,
                viewModel::onCameraSwitchClicked,
                viewModel::onBeautifyClicked,
                viewModel::onImageSelectClicked,
                viewModel::onTelmeRexClicked,
            ),

        )

    /** A view for every footer button, keyed by button. */
    val buttonViews : Map<FooterButtonType, ButtonView> = FooterButtonType.entries.associateWith { ButtonView(it) }

    init {
        // Turning off clipping lets child content draw beyond this layout's bounds and padding.
        clipChildren = false
        clipToPadding = false

        val composeView = ComposeView(context).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed rather than
            // on detach, so detaching and re-attaching the view keeps its state.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val uiState by viewModel.menuStateFlow.collectAsStateWithLifecycle()
                // The Unit key starts the collector once per composition; showSnackbar suspends
                // until the snackbar is dismissed, so events are shown one at a time and in order.
                LaunchedEffect(Unit) {
                    viewModel.typeEvents.collect { event ->
                        state.showSnackbar(TypedMenuItem(event))
                    }
                }
                Theme {
                    WelriVelScreen(
                        state = uiState,
                        actions = menuController,
                        snackbarState = state,
                    )
                }
            }
        }
        this.addView(composeView)
    }

    fun clickEventButton() = clickTopButton(FooterButtonType.EVENT)

    fun clickVsButton() = clickTopButton(FooterButtonType.VS)

    /**
     * The listener receives the ButtonView mapped to this button together with the button's id.
     */
    fun clickTopButton(button: FooterButtonType) {
        // getValue cannot throw here, because buttonViews holds an entry for every FooterButtonType.
        buttonPressedListener.onButtonPressed(buttonViews.getValue(button), button.id())
    }

    inner class ButtonView(val button : FooterButtonType) : View(this@WelriVelView.context) {
        /**
         * Selection is derived from the current menu state in the view model, not from the View's
         * own flag.
         */
        override fun isSelected() : Boolean = viewModel.menuStateFlow.value.selectedTopButtons.contains(button)
        override fun setSelected(selected: Boolean) {
            // Super is not called, so the View's internal selected flag stays unchanged and the
            // state lives only in the view model.
            viewModel.setTopButtonSelected(button, selected);
        }

    }
}
