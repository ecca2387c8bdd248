/*
 * Shows a contribution ranking for one room and event as a Compose dialog, with its state held by
 * ZenneLioRankingViewModel. newInstance packs the room and event ids into the arguments that the
 * view model reads, and showIfAbsent adds the dialog under a fixed tag. The view draws whatever
 * uiStateFlow holds, sends tapped URLs through the router and navigator, and shows each error from
 * errorFlow as a toast. System bars are hidden in landscape both when the view is built and on
 * each configuration change.
 */
package zennelio

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import navigator.findNavigator
import navigator.findRouter
import app.theme.Theme
import app.util3.ToastHelper
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.toErrorMessage
import jp.obtarel.showroom.navigation.Destination
import cytera.event.compose.ContributionRankingDialog

class ZenneLioRankingDialogFragment : BaseDialogFragment() {

    private val viewModel: ZenneLioRankingViewModel by viewModels()

    companion object {
        @JvmStatic
        fun newInstance(roomId: Int, eventId: Int): ZenneLioRankingDialogFragment {
            return ZenneLioRankingDialogFragment().apply {
                arguments = Bundle().apply {
                    // These keys must match the ones read in ZenneLioRankingViewModel.
                    // The arguments reach its SavedStateHandle, and a missing key makes roomId or
                    // eventId throw there.
                    putInt("arg_room_id", roomId)
                    putInt("arg_event_id", eventId)
                }
            }
        }
    }

    // 既に表示されている場合は何もしない.
    fun showIfAbsent(manager: FragmentManager?) {
        if (manager == null) return
        // The fixed tag is also the lookup key, so a second call while the dialog is attached does
        // nothing.
        if (manager.findFragmentByTag("ZenneLioRankingDialogFragment") != null) return
        super.show(manager, "ZenneLioRankingDialogFragment")
    }

    // 横向きのときはシステムバーを隠し、縦向きのときは表示する.
    override fun onConfigurationChanged(newConfig: Configuration) {
        dialog?.window?.let<Window, Unit> {
            WindowInsetsControllerCompat(it, it.decorView).run {
                // 一旦ステータスバーが表示されても自動的に隠れるようにする.
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    hide(WindowInsetsCompat.Type.systemBars())
                } else {
                    show(WindowInsetsCompat.Type.systemBars())
                }
            }
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 最初から nav bar が表示されないようにする.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog?.window?.let<Window, Unit> {
                WindowInsetsControllerCompat(it, it.decorView).run {
                    hide(WindowInsetsCompat.Type.systemBars())
                }
            }
        }

        return ComposeView(requireContext()).apply {
            // This ties the composition to the view's lifecycle rather than the fragment's, which
            // can outlive its view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                Theme {
                    // Collection pauses while the view is below STARTED, and each new state
                    // recomposes the dialog.
                    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
                    ContributionRankingDialog(
                        uiModel = uiState,
                        openUrl = { url ->
                            val router = findRouter() ?: return@ContributionRankingDialog
                            // deep link 遷移の場合.
                            val destination = router.resolve(Uri.parse(url)) ?: return@ContributionRankingDialog
                            // Web画面に遷移する場合はダイアログ表示にする.
                            if (destination is Destination.Web) {
                                destination.dialogArgs = Destination.Web.DialogArgs(true, false)
                            }
                            findNavigator()?.navigate(
                                activity = requireActivity(),
                                destination = destination
                            )
                        },
                        onCloseClick = { dismiss() }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not add a second one.
        viewModel.errorFlow.observe(viewLifecycleOwner) { handleError(it) }
    }

    private fun handleError(e: ApiError) {
        // Only a toast is shown here, because the view model clears the loading flag itself.
        ToastHelper.show(e.toErrorMessage(requireContext()))
    }
}
