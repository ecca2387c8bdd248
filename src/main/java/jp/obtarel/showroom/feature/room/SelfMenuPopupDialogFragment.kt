/*
 * In onCreate, a coroutine on the fragment's lifecycle scope loads the logged-in viewer's data for
 * the room from the repository. It fills the shared fan view model and then the local fan state.
 * The ComposeView draws nothing until that fan state is set, so the menu appears only after the
 * last fetch succeeds; a failed fan fetch shows a toast and closes the dialog. The help link is a
 * round trip: a click asks the help view model for the URL, and the observer in onViewCreated
 * opens it. The profile and avatar actions open a web dialog and close this menu.
 */
package jp.obtarel.showroom.feature.room

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.room.gift.selfMenuScreen
import app.net.ServerConfig
import app.repository.JallaTecRepository
import app.room.ui.HiltListFragmentBase
import app.room.ui.JallaTecHelpViewModel
import app.room.viewmodel.JallaTecViewModel
import app.theme.Theme
import app.util3.ToastUtils
import app.util3.UserHelper
import javax.inject.Inject
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUser
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.navigation.openWebDialogFromFragment
import kotlinx.coroutines.launch

/**
 * The viewer's own menu in a room (the footer's avatar): their fan level there, the way to the next
 * level and to a boost, the fan help, and their profile and avatar pages. The room's fan state it
 * loads goes into the JallaTecViewModel of the room's FanBoostHost, which the progress and boost
 * dialogs read.
 */
class SelfMenuPopupDialogFragment : HiltListFragmentBase() {

    /**
     * Both injected fields are read in onCreate, so injection must have happened before then, or
     * lateinit throws.
     */
    @Inject
    lateinit var jallaTecRepository: JallaTecRepository

    @Inject
    lateinit var userHelper: UserHelper

    /**
     * If the producer finds no owner, this fragment becomes the store owner, and what load writes
     * is seen only by this dialog.
     */
    private val jallaTecViewModel by viewModels<JallaTecViewModel>(ownerProducer = { ParentStoreOwnerForFanBoostHost(this)() ?: this })
    private val helpViewModel by viewModels<JallaTecHelpViewModel>()

    /** The viewer's own fan entry; the menu shows once it is loaded. */
    private var fan by mutableStateOf<JallaTecUser?>(null)

    /**
     * requireArguments throws when the fragment was built without arguments, so create it with
     * newInstance. A missing key yields 0.
     */
    private val roomId: Int get() = requireArguments().getInt(ARG_ROOM_ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The load is cancelled with the fragment's lifecycle, so a late response never touches a
        // destroyed fragment.
        lifecycleScope.launch { load(userHelper.getLoginUserIdAsInt()) }
    }

    /**
     * The four fetches run one after another. A failed room or level fetch leaves the earlier
     * value in place, but a failed monthly fetch overwrites bonusLevel with null.
     */
    private suspend fun load(userId: Int) {
        (jallaTecRepository.fetchSeltaNix(roomId, null) as? ApiResult.Success)?.let { jallaTecViewModel.room = it.data }
        (jallaTecRepository.fetchFanLevel(userId, roomId, null) as? ApiResult.Success)?.let { jallaTecViewModel.level = it.data }
        // A level without a boost leaves bonusLevel null, and the boost condition is not offered.
        jallaTecViewModel.bonusLevel = (jallaTecRepository.fetchMonthlyFanLevel(userId, roomId, null) as? ApiResult.Success)?.data
        // Only this result decides whether the menu opens. A Success sets fan, a Compose state,
        // which recomposes the view.
        when (val result = jallaTecRepository.fetchFanUser(userId, roomId, null)) {
            is ApiResult.Success -> fan = result.data
            is ApiResult.Error -> {
                ToastUtils.show(result.message)
                // The load can end after the state is saved, and dismissAllowingStateLoss does not
                // throw in that case, unlike dismiss.
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed with the view's lifecycle rather than the fragment's,
            // matching the view that hosts it.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                Theme {
                    // While fan is null the content is empty. Setting it later triggers
                    // recomposition and the menu appears.
                    fan?.let { user ->
                        selfMenuScreen(
                            jallaTecRoom = jallaTecViewModel.room ?: JallaTecRoom(),
                            jallaTecUser = user,
                            showBoostCondition = jallaTecViewModel.bonusLevel != null,
                            // Both dialogs go on the room's manager, so they find the room's FanBoostHost.
                            onNextConditionClicked = { JallaTecProgressDialogFragment.create().showOnce(parentFragmentManager) },
                            onBoostConditionClicked = { JallaTecBoostDialogFragment.newInstance().showIfAbsent(parentFragmentManager) },
                            onHelpClicked = helpViewModel::loadFanHelpUrl,
                            onEditProfileClicked = { openWeb(ServerConfig.Endpoint.MY_PROFILE) },
                            onChangeAvatarClicked = { openWeb(ServerConfig.Endpoint.AVATAR_CHANGE) },
                            onClickClose = ::dismiss,
                        )
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each URL the help view model emits is opened by whatever app handles ACTION_VIEW.
        // Observing on the view lifecycle stops delivery once the view is destroyed.
        helpViewModel.fanHelpUrl.observe(viewLifecycleOwner) { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
    }

    private fun openWeb(endpoint: ServerConfig.Endpoint) {
        // The web dialog is opened first and this menu is dismissed afterwards, so only the web
        // page remains.
        openWebDialogFromFragment(ServerConfig.buildEndpointUrl(endpoint), Destination.Web.DialogArgs(true, false))
        dismiss()
    }

    fun showOnce(fragmentManager: FragmentManager) {
        // The tag check stops repeated taps from stacking copies. For example, a second call while
        // the first dialog is still attached does nothing.
        if (fragmentManager.findFragmentByTag(TAG) == null) show(fragmentManager, TAG)
    }

    companion object {
        private const val TAG = "SelfMenuPopupDialogFragment"
        private const val ARG_ROOM_ID = "arg_room_id"

        @JvmStatic
        fun newInstance(roomId: Int) = SelfMenuPopupDialogFragment().apply {
            // The room id travels in the arguments so that the roomId getter can still read it
            // after the fragment is recreated.
            arguments = Bundle().apply { putInt(ARG_ROOM_ID, roomId) }
        }
    }
}
