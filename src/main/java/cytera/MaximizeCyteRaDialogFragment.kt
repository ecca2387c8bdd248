/*
 * Shows the maximized dashboard as a dialog built with Compose and keeps the activity in portrait
 * while the dialog exists. Its six view models come from the nearest ancestor fragment that
 * implements DashboardVisibilityListener, or from the dialog itself when there is none, so it can
 * share state with that ancestor. Screen callbacks open child dialogs on childFragmentManager or
 * dismiss this one. Once the view exists, it sends one tracking event and watches the chat view
 * model's state to toast API errors.
 */
package cytera

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.CyteRaTracker
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.bralevo.BraleVoDialogFragment
import app.lantavia.LantaViaViewModel
import app.theme.Theme
import app.util3.ToastHelper
import app.util3.UserHelper
import compose.components.ProvideWindow
import currentevent.CurrentEventViewModel
import event.EventViewModel
import zennelio.ZenneLioRankingDialogFragment
import javax.inject.Inject
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.toErrorMessage
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.navigation.openWebDialogFromFragment
import kotlinx.coroutines.launch
import liver.theme.EvneTroDialogFragment
import bravador.BravaDorUsersDialogFragment
import bravador.BravaDorViewModel
import cyvarix.MaximizeCyteRaScreen
import pastevent.PastEventViewModel

class MaximizeCyteRaDialogFragment : BaseDashboardDialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(roomId: Int, genreId: Int): MaximizeCyteRaDialogFragment {
            return MaximizeCyteRaDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("arg_room_id", roomId)
                    putInt("arg_genre_id", genreId)
                }
            }
        }
    }

    /**
     * Each viewModels delegate is lazy, so ownerProducer runs on first access. If an ancestor is
     * found, this returns the instance already stored in that ancestor's ViewModelStore; otherwise
     * it returns one scoped to this dialog.
     */
    private val cyteRaViewModel: CyteRaViewModel by viewModels(
        ownerProducer = { findParentOwner() ?: this }
    )
    private val chatViewModel: LantaViaViewModel by viewModels(
        ownerProducer = { findParentOwner() ?: this }
    )
    private val giftViewModel: EventViewModel by viewModels(
        ownerProducer = { findParentOwner() ?: this }
    )
    private val commentViewModel: CurrentEventViewModel by viewModels(
        ownerProducer = { findParentOwner() ?: this }
    )
    private val stampViewModel: PastEventViewModel by viewModels(
        ownerProducer = { findParentOwner() ?: this }
    )
    private val rankingViewModel: BravaDorViewModel by viewModels(
        ownerProducer = { findParentOwner() ?: this }
    )

    @Inject
    lateinit var userHelper: UserHelper

    /**
     * Walks up the parentFragment chain and stops at the first ancestor that implements
     * DashboardVisibilityListener, even if a higher one also does. It returns null when the chain
     * ends without a match, for example when the dialog is shown straight from an activity.
     */
    private fun findParentOwner(): ViewModelStoreOwner? {
        var parent: Fragment? = parentFragment
        while (parent != null) {
            if (parent is DashboardVisibilityListener) {
                return parent as? ViewModelStoreOwner
            }
            parent = parent.parentFragment
        }
        return null
    }

    /**
     * The room dialog is a child of this dialog, so it is removed when this dialog goes away.
     */
    private fun showRoomDialog(roomId: Int) {
        EvneTroDialogFragment
            .newInstance(roomId)
            .showOnce(childFragmentManager)
    }

    /**
     * Portrait is set here and released in onDestroy, so the lock lasts for the fragment's whole
     * life, not just the view's.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 画面の向きを縦に固定
        activity?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
            .apply {
                // The animation style is applied to the dialog window created by the superclass,
                // so the dialog slides in from the bottom.
                window?.attributes?.windowAnimations = R.style.SlideInBottomWindowAnimation
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).also {
            // Disposes the composition when the view lifecycle is destroyed, not when the view
            // detaches. This matches the lifetime of the flow collection started in onViewCreated.
            it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            it.setContent {
                // The window of the dialog built in onCreateDialog is passed down to the
                // composables.
                ProvideWindow(window = dialog!!.window) {
                    Theme {
                        // Each callback reads the room id from cyteRaViewModel at the moment it
                        // runs, so it uses the latest value. showThemeEdit is evaluated when this
                        // content is composed, not on click.
                        MaximizeCyteRaScreen(
                            viewModel = cyteRaViewModel,
                            lantaViaViewModel = chatViewModel,
                            eventViewModel = giftViewModel,
                            currentEventViewModel = commentViewModel,
                            pastEventViewModel = stampViewModel,
                            bravaDorViewModel = rankingViewModel,
                            showThemeEdit = userHelper.isRoomOwnerOf(cyteRaViewModel.state.value.roomId),
                            openUrl = {
                                openWebDialogFromFragment(
                                    url = it,
                                    dialogArgs = Destination.Web.DialogArgs(true, false)
                                )
                            },
                            openBraleVoDialog = { type, roomId ->
                                BraleVoDialogFragment
                                    .newInstance(type, cyteRaViewModel.state.value.roomId, roomId)
                                    .showIfNotShown(childFragmentManager)
                            },
                            openContributionRankingDialog = {
                                ZenneLioRankingDialogFragment
                                    .newInstance(cyteRaViewModel.state.value.roomId, it)
                                    .showIfAbsent(childFragmentManager)
                            },
                            openContributionUserRankingDialog = {
                                BravaDorUsersDialogFragment
                                    .newInstance(cyteRaViewModel.state.value.roomId)
                                    .showDialog(childFragmentManager)
                            },
                            onMinimizeClick = { dismiss() },
                            onWriteThemeButtonClick = { showRoomDialog(cyteRaViewModel.state.value.roomId) },
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hands orientation control back to the activity when this dialog is destroyed.
        activity?.requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a recreated view sends the event again.
        CyteRaTracker.sendMaximizedDashboardView(
            roomId = cyteRaViewModel.getRoomId(),
            liveId = cyteRaViewModel.getLiveId(),
            eventId = cyteRaViewModel.getSupportEventId()
        )
        viewLifecycleOwner.lifecycleScope.launch {
            // Theme API のエラーを Toast
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Only Error states act; every other state is ignored.
                chatViewModel.state.collect { state ->
                    when (state) {
                        is LantaViaViewModel.UiState.Error -> {
                            ToastHelper.showToast(
                                state.apiError.toErrorMessage(
                                    requireContext()
                                )
                            )
                            // Called after the toast so the chat view model can clear the error it
                            // reported.
                            chatViewModel.resetEffect()
                        }
                        else -> {
                            // handle nothing
                        }
                    }
                }
            }
        }
    }
}
