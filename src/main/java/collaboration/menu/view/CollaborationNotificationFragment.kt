/*
 * Shows a bottom-sheet dialog for a collaboration invite that the user can leave only through its
 * two buttons. newInstance packs the invite data into arguments, and onCreateView unpacks them and
 * renders Compose content. The buttons send collaboration actions to a RoomViewModel borrowed from
 * the nearest RoomHostFragment ancestor, then dismiss. A separate fragment-scoped
 * CollaborationViewModel receives that view model's dispatch in onViewCreated, while
 * onCreateDialog and onStart keep the sheet expanded and undraggable.
 */
package collaboration.menu.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.collaboration.CollaborationViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.BroadcastLabelType
import feature.room.store.RoomHostFragment
import feature.room.store.RoomViewModel
import app.collaboration.action.CollaborationAction
import app.theme.Theme

class CollaborationNotificationFragment : HiltBottomSheetListenerFragment() {

    companion object NotificationFragmentFactory {

        fun newInstance(
            roomId: Int,
            iconUrl: String?,
            title: String,
            inviteId: Int,
            showGradeImage: String,
            medalImages: List<String>,
            broadcastLabelType: BroadcastLabelType,
        ) = CollaborationNotificationFragment().apply {
            // Keys here must match the reads in onCreateView. medalImages is copied into an
            // ArrayList because a Bundle stores string lists only in that type.
            arguments = Bundle().apply {
                putInt("ARG_ROOM_ID", roomId)
                putString("ARG_ICON_URL", iconUrl)
                putString("ARG_TITLE", title)
                putInt("ARG_INVITE_ID", inviteId)
                putString("ARG_GRADE_IMAGE", showGradeImage)
                putStringArrayList("ARG_MEDAL_IMAGES", ArrayList(medalImages))
                // Stored as its raw int and mapped back to the enum in onCreateView.
                putInt("ARG_LABEL_TYPE", broadcastLabelType.raw)
            }
        }
    }

    /**
     * Walks up the parentFragment chain and keeps the first RoomHostFragment, or null if there is
     * none. The result is computed once, on first access.
     */
    private val roomHostOwner: ViewModelStoreOwner? by lazy(LazyThreadSafetyMode.NONE) {
        generateSequence(parentFragment) { it.parentFragment }
            .firstOrNull { it is RoomHostFragment } as? ViewModelStoreOwner
    }

    /**
     * Shares the RoomHostFragment's RoomViewModel instance. It falls back to this fragment's
     * factory and to empty extras when the host has no defaults. Because of the !!, first access
     * throws unless this fragment sits under a RoomHostFragment.
     */
    private val broadcastViewModel: RoomViewModel by createViewModelLazy(
        viewModelClass = RoomViewModel::class,
        storeProducer = { roomHostOwner!!.viewModelStore },
        factoryProducer = { (roomHostOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory },
        extrasProducer = { (roomHostOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty }
    )

    val viewModel: CollaborationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 明示的に閉じる操作以外での離脱を禁止
        isCancelable = false
        setStyle(STYLE_NORMAL, R.style.SRTheme_BottomSheetDialog_Base)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Turns off dragging once the sheet is shown, so it cannot be swiped away, in line with
        // isCancelable being false.
        dialog.setOnShowListener { (it as BottomSheetDialog).behavior.isDraggable = false }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing int key reads as 0, and a missing string is turned into an empty one by
        // orEmpty.
        val roomId = requireArguments().getInt("ARG_ROOM_ID")
        val iconUrl = requireArguments().getString("ARG_ICON_URL")
        val title = requireArguments().getString("ARG_TITLE").orEmpty()
        val inviteId = requireArguments().getInt("ARG_INVITE_ID")
        val showGradeImage = requireArguments().getString("ARG_GRADE_IMAGE").orEmpty()
        val medalImages = requireArguments().getStringArrayList("ARG_MEDAL_IMAGES")?.toList().orEmpty()
        val broadcastLabelType = run{
            val raw = requireArguments().getInt("ARG_LABEL_TYPE")
            // Any raw value with no matching entry falls back to UNKNOWN instead of failing.
            BroadcastLabelType.entries.find { it.raw == raw } ?: BroadcastLabelType.UNKNOWN
        }

        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it ends with
            // the view rather than when the window detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                Theme {
                    // The switch state survives configuration changes and recreation through
                    // rememberSaveable.
                    var checked by rememberSaveable { mutableStateOf(false) }

                    CollaborationNotificationContent(
                        isOn = checked,
                        onSwitchChanged = { checked = it },
                        onPrimaryClick = {
                            if (checked) {
                                broadcastViewModel.dispatch(
                                    CollaborationAction.SnoozeCollaborationNotification
                                )
                            }
                            dismiss()
                        },
                        onSecondaryClick = {
                            broadcastViewModel.dispatch(
                                CollaborationAction.ApproveCollaboration(roomId, inviteId)
                            )
                            dismiss()
                        },
                        imageUrl = iconUrl.orEmpty(),
                        subtitle = title,
                        medalName = showGradeImage,
                        members = medalImages,
                        labelType = broadcastLabelType
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, once the dialog is showing, and looks up the Material
        // bottom-sheet container. If that container is not found, nothing changes.
        dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            BottomSheetBehavior.from(bottomSheet).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                isFitToContents = true
                isHideable = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands over the room view model's dispatch as a callback. This is also the first access
        // to broadcastViewModel, so the host lookup resolves here.
        viewModel.dispatchInitialAction(broadcastViewModel::dispatch)
    }
}
