/*
 * Shows a received battle invite in a bottom sheet built with Compose, where the user can reject
 * or accept it. It reads the invite id, duration and type from its arguments. It shares a
 * RoomViewModel with the nearest RoomHostFragment ancestor, or keeps its own when there is none,
 * and binds its own invite view model to that room state. Rejects and accepts are sent to the room
 * view model as BattleAction values. For the FENDANO type, accepting first opens a caution dialog,
 * which also opens when the room emits ShowFendanoBattleCaution.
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
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import app.collaboration.action.BattleAction
import app.collaboration.intent.RoomEffect
import app.battle.BattleType
import app.theme.Theme
import battle.invite.BattleInviteNotificationViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dialogs.BottomSheetFragment
import feature.room.store.RoomHostFragment
import feature.room.store.RoomViewModel
import jp.obtarel.showroom.R
import kotlinx.coroutines.launch
import fendano.battle.caution.CautionDialogFragment

class BattleInviteNotificationFragment : BottomSheetFragment() {
    // Nearest enclosing RoomHostFragment, if it can own view models.
    private val hostOwner: ViewModelStoreOwner? by lazy(LazyThreadSafetyMode.NONE) {
        var f: Fragment? = parentFragment
        // Walks up the parent chain until a RoomHostFragment or the top is reached; when none is
        // found f ends as null and the cast yields null.
        while (f != null && f !is RoomHostFragment) f = f.parentFragment
        f as? ViewModelStoreOwner
    }
    /**
     * Falling back to this fragment means the room view model is then private to the sheet instead
     * of shared with the host.
     */
    private val storeOwner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { hostOwner ?: this }

    /**
     * Scoped to storeOwner's store so dispatches reach the same RoomViewModel instance the host
     * holds; extras and factory come from that owner when it offers defaults, otherwise from this
     * fragment's default factory.
     */
    private val battleViewModel: RoomViewModel by createViewModelLazy(
        viewModelClass = RoomViewModel::class,
        storeProducer = { storeOwner.viewModelStore },
        extrasProducer = { (storeOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty },
        factoryProducer = { (storeOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory },
    )

    private val inviteViewModel: BattleInviteNotificationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SRTheme_BottomSheetDialog_Base)
        // Back presses and outside touches do not close the dialog, so the content's reject and
        // accept actions are the way out.
        isCancelable = false

        // Runs only on first creation, not when the fragment is restored from saved state, so a
        // recreated sheet does not send the reset again.
        if (savedInstanceState == null) {
            battleViewModel.dispatch(BattleAction.ResetBattleRestModalShown)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The listener runs once the dialog is shown, when its bottom sheet behavior can be
            // configured.
            setOnShowListener(::setupBottomSheet)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val battleInviteId = args.getInt(ARG_BATTLE_INVITE_ID)
        val battleDurationSeconds = args.getInt(ARG_BATTLE_DURATION_SECONDS)
        // getInt yields 0 for a missing key, so a sheet made without newInstance reads invite id 0
        // and type value 0.
        val battleType = BattleType.fromValue(args.getInt(ARG_BATTLE_TYPE))

        val view = ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view lifecycle, which can end before the
            // fragment itself is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // Nothing is drawn until the collected state carries a non-null roomInfo.
                val state by inviteViewModel.state.collectAsStateWithLifecycle()
                Theme {
                    // The received invite: rejecting ends it, accepting a Fendano battle asks for
                    // the caution's consent first.
                    state.roomInfo?.let { roomInfo ->
                        BattleEntryContent(
                            battleEntryStatus = BattleEntryStatus.RECEIVED,
                            roomInfo = roomInfo,
                            battleType = battleType,
                            battleTime = battleDurationSeconds,
                            onTimeSelected = {},
                            onDismiss = { battleViewModel.dispatch(BattleAction.BattleReject(battleInviteId)) },
                            onConfirm = {
                                if (battleType == BattleType.FENDANO) showCautionDialog(battleInviteId) else sendBattleInvite(battleInviteId)
                            },
                        )
                    }
                }
            }
        }
        return view
    }

    override fun onStart() {
        super.onStart()

        // Expanding in onStart shows the whole content at once, and isHideable false keeps the
        // sheet from being swiped to hidden.
        dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                isFitToContents = true
                isHideable = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The invite view model reads the room state, and every action it dispatches is forwarded
        // to the room view model.
        inviteViewModel.bind(battleViewModel.state)
        inviteViewModel.dispatch { action -> battleViewModel.dispatch(action) }

        // Handle FENDANO-specific caution flow.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again when it returns
            // to STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                battleViewModel.effects.collect { effect ->
                    when (effect) {
                        is RoomEffect.ShowFendanoBattleCaution -> {
                            showCautionDialog(effect.battleInviteId)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun sendBattleInvite(battleInviteId: Int) {
        battleViewModel.dispatch(BattleAction.AcceptBattleInvite(battleInviteId))
    }

    private fun showCautionDialog(battleInviteId: Int) {
        // The tag check stops a second caution dialog from stacking when both the confirm button
        // and the room effect trigger it, or when a restored child already exists.
        if (childFragmentManager.findFragmentByTag("FendanoBattleCautionFragment") == null) {
            CautionDialogFragment.newInstance(true).apply {
                // The accept is sent from the caution dialog's onCancel callback; the true
                // argument's meaning is defined in CautionDialogFragment.
                onCancel = { sendBattleInvite(battleInviteId) }
                show(this@BattleInviteNotificationFragment.childFragmentManager, "FendanoBattleCautionFragment")
            }
        }
    }

    companion object {
        private const val ARG_BATTLE_DURATION_SECONDS = "ARG_BATTLE_DURATION_SECONDS"
        private const val ARG_BATTLE_INVITE_ID = "ARG_BATTLE_INVITE_ID"
        private const val ARG_BATTLE_TYPE = "ARG_BATTLE_TYPE"

        fun newInstance(
            battleInviteId: Int,
            battleDurationSeconds: Int,
            battleType: Int,
        ): BattleInviteNotificationFragment {
            // battleType is stored as a raw Int and turned into a BattleType in onCreateView.
            return BattleInviteNotificationFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_BATTLE_INVITE_ID, battleInviteId)
                    putInt(ARG_BATTLE_DURATION_SECONDS, battleDurationSeconds)
                    putInt(ARG_BATTLE_TYPE, battleType)
                }
            }
        }

        private fun setupBottomSheet(di: DialogInterface) {
            (di as BottomSheetDialog).apply {
                // The cast requires the dialog from BottomSheetFragment to be a BottomSheetDialog;
                // with dragging off and isCancelable false, the sheet stays open until the content
                // acts.
                behavior.isDraggable = false
            }
        }
    }
}
