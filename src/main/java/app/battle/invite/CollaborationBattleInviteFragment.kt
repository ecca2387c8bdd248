/*
 * Shows the collaboration battle invite screen as a Compose bottom sheet backed by two view
 * models. The room view model comes from the nearest ancestor RoomHostFragment, or from this sheet
 * when there is none. The invite view model is built with the parent fragment's factory.
 * onViewCreated feeds the room state and its non-null battle state into the invite view model, and
 * sends the invite view model's actions back to the room view model's dispatch. The sheet cannot
 * be cancelled, hidden or dragged, and it opens fully expanded.
 */
package app.battle.invite

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.battle.BattleType
import app.collaboration.action.BattleAction
import app.theme.Theme
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dialogs.BottomSheetFragment
import feature.room.store.RoomHostFragment
import feature.room.store.RoomViewModel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.filterNotNull

/**
 * 共闘バトル招待ボトムシートダイアログ
 */
class CollaborationBattleInviteFragment : BottomSheetFragment() {

    /**
     * RoomViewModel
     * 親Fragment(RoomHostFragment)があればそのviewModelStoreOwnerを使う
     */
    private val battleViewModel: RoomViewModel by run {
        // The NONE-mode lazy postpones the ancestor search until first access, when the fragment
        // is attached. It walks up parentFragment links, so a sheet opened from a child of the
        // host still finds the host two levels up.
        val viewModelStoreOwner = lazy(LazyThreadSafetyMode.NONE) {
            generateSequence(parentFragment) { it.parentFragment }
                .firstOrNull { it is RoomHostFragment }
        }
        // When no RoomHostFragment is found, the view model is scoped to this sheet and is not
        // shared with the room.
        viewModels<RoomViewModel>(
            ownerProducer = { viewModelStoreOwner.value ?: this }
        )
    }

    /**
     * BattleInviteViewModel (Fragment用)
     */
    private val inviteViewModel by viewModels<CollaborationBattleInviteViewModel>(
        // The view model takes the room's battle use case: the owner's menu that opens this sheet
        // is a Hilt fragment, whose factory makes it.
        factoryProducer = { requireParentFragment().defaultViewModelProviderFactory }
    )

    /**
     * NORMAL's value is used only when arguments is null. newInstance always writes the key.
     */
    private val battleType: BattleType
        get() = BattleType.fromValue(arguments?.getInt(ARG_BATTLE_TYPE) ?: BattleType.NORMAL.value)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because it must be in place before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NORMAL, jp.obtarel.showroom.R.style.SRTheme_BottomSheetDialog_Base)
        // 最初はスワイプで閉じれないようにする
        isCancelable = false
        // A saved state means the sheet is being recreated, so the modal reset is sent to the room
        // view model only once per real opening.
        if (savedInstanceState == null) {
            // 初回生成時のみモーダル制御をリセット
            battleViewModel.dispatch(BattleAction.ResetBattleRestModalShown)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Dragging is turned off when the dialog shows, and that is when the behavior is set
            // up.
            setOnShowListener { dialogInterface ->
                lockBottomSheet(dialogInterface)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                val roomState by inviteViewModel.roomState.collectAsStateWithLifecycle()
                val battleUiState by inviteViewModel.battleUiState.collectAsStateWithLifecycle()
                // The count starts from the view model's value, read once. Updates made through
                // onInviteCountChange stay in this composition's state and are not written back
                // here.
                var currentInviteCount by remember { mutableIntStateOf(inviteViewModel.currentInviteCount) }

                Theme {
                    BattleInviteContent(
                        roomState = roomState,
                        inviteViewModel = inviteViewModel,
                        battleUiState = battleUiState,
                        battleType = battleType,
                        currentInviteCount = currentInviteCount,
                        onInviteCountChange = { currentInviteCount = it }
                    )
                }
            }
        }
    }

    /**
     * super.onStart shows the dialog, so the design_bottom_sheet view can only be found after that
     * call.
     */
    override fun onStart() {
        super.onStart()
        // ボトムシートの挙動を設定
        (dialog?.findViewById<FrameLayout>(jp.obtarel.showroom.R.id.design_bottom_sheet))?.let { bottomSheet ->
            BottomSheetBehavior.from(bottomSheet).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                isFitToContents = true
                // Along with isCancelable and the locked dragging, this keeps the sheet from being
                // swiped or collapsed away.
                isHideable = false
            }
        }
    }

    /**
     * The bindings run again each time the view is recreated. filterNotNull passes battle state to
     * the invite view model only while the room has a battle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // RoomStateをInviteViewModelにリレー
        inviteViewModel.bind(battleViewModel.state)

        // BattleUiStateをInviteViewModelにリレー
        inviteViewModel.bindBattleUiState(
            battleViewModel.state.map { it.battle }.filterNotNull()
        )

        // InviteViewModelのActionDispatcherをRoomViewModelに接続
        inviteViewModel.dispatchAction(battleViewModel::dispatch)
    }

    companion object {
        private const val ARG_BATTLE_TYPE = "arg_battle_type"

        /**
         * Factory method for creating fragment instance with BattleType
         * @param battleType バトルタイプ
         */
        fun newInstance(battleType: BattleType) =
            CollaborationBattleInviteFragment().apply {
                arguments = Bundle().apply {
                    // The battle type is stored as its int value and read back through
                    // BattleType.fromValue in battleType.
                    putInt(ARG_BATTLE_TYPE, battleType.value)
                }
            }

        /**
         * Configures the dialog's bottom sheet behavior when it is shown
         */
        private fun lockBottomSheet(dialogInterface: DialogInterface) {
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            bottomSheetDialog.behavior.isDraggable = false
        }
    }
}
