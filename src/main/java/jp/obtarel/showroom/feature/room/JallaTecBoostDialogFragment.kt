/*
 * Shows a Compose dialog that fills its container and presents a room and bonus level read from a
 * view model, with actions to open a gold dialog or close. The view model is shared with the
 * closest ancestor fragment implementing FanBoostHost, so host and dialog read the same state.
 * Without such an ancestor, this fragment owns the view model. Callers should use showIfAbsent so
 * that only one copy exists under the tag.
 */
package jp.obtarel.showroom.feature.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import jallatec.JallaTecBoostScreen
import app.dialog2.SystemUiDialog
import app.hilt.ShowGoldDialog
import app.room.ui.InjectableFragment
import app.room.viewmodel.JallaTecViewModel
import app.room.viewmodel.FanBoostHost
import app.theme.Theme
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecLevel
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom

class JallaTecBoostDialogFragment : InjectableFragment() {
    // Scoped to the nearest FanBoostHost ancestor, falling back to this fragment
    private val viewModel: JallaTecViewModel by run {
        // Lazy, so the parent chain is walked on the first viewModel access rather than at
        // construction, when the fragment is not yet attached and parentFragment is still null.
        val parentStoreOwner = lazy(mode = LazyThreadSafetyMode.NONE) {
            var parentFragment = this.parentFragment
            while (parentFragment != null) {
                if (parentFragment is FanBoostHost) {
                    break
                }
                parentFragment = parentFragment.parentFragment
            }

            // Null when the loop reaches the top without finding a FanBoostHost; ownerProducer
            // then falls back to this fragment.
            parentFragment as? FanBoostHost as? ViewModelStoreOwner
        }

        viewModels<JallaTecViewModel>(ownerProducer = { parentStoreOwner.value ?: this })
    }

    private fun startShowGoldActivity() {
        // Shown through childFragmentManager, so the gold dialog is nested under this fragment.
        ShowGoldDialog.newInstance().showOnce(childFragmentManager)
    }

    companion object {
        @JvmStatic
        fun newInstance(): JallaTecBoostDialogFragment = JallaTecBoostDialogFragment()
    }

    fun showIfAbsent(fragmentManager: FragmentManager?) {
        // A null manager or an existing fragment with the tag makes this a no-op, so repeated
        // calls add only one dialog.
        if (null == fragmentManager || null != fragmentManager.findFragmentByTag("JallaTecBoostDialogFragment")) {
            return
        }

        super.show(fragmentManager, "JallaTecBoostDialogFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).also {
            // Ties disposal of the composition to the view lifecycle, which can end before the
            // fragment itself is destroyed.
            it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            it.setContent {
                Theme {
                    // Defaults stand in while the view model holds no room or level yet.
                    val room = viewModel.room ?: JallaTecRoom()
                    val level = viewModel.bonusLevel ?: JallaTecLevel()

                    JallaTecBoostScreen(
                        room = room,
                        level = level,
                        onShowGoldClicked = ::startShowGoldActivity,
                        onCloseClicked = ::dismiss
                    )
                }
            }
        }
    }

    override fun getDialogBuilder(): SystemUiDialog.SystemUiConfig {
        return SystemUiDialog.SystemUiConfig.createDefault()
            .withAppearanceLightStatusBars(false)
            .withAppearanceLightNavigationBars(false)
    }
}
