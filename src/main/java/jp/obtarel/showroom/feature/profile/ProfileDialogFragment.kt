/*
 * Shows a room owner's profile as a dialog. The dialog inflates a container layout, and once its
 * view exists it places a RoomProfileNavigationFragment for the room id given to newInstance into
 * that container. showIfAbsent first looks the tag up in the given manager, so it won't stack a
 * second copy.
 */
package jp.obtarel.showroom.feature.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.fragment.autoCleared
import app.databinding.DialogRoomOwnerProfileBinding
import feature.profile.HiltProfileDialogFragment as RoomProfileBaseDialogFragment
import app.dialog2.SystemUiDialog

internal class ProfileDialogFragment : RoomProfileBaseDialogFragment() {

    override fun getDialogBuilder(): SystemUiDialog.SystemUiConfig {
        return SystemUiDialog.SystemUiConfig.createDefault()
            .withNavigationBarContrastEnforced(true)
    }

    /**
     * Does nothing when manager is null or already holds a fragment under TAG, so repeated calls
     * show at most one dialog per manager.
     */
    fun showIfAbsent(manager: FragmentManager?) {
        val fragment = manager?.findFragmentByTag(TAG)
        if (manager != null && fragment == null) {
            show(manager, TAG)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogRoomOwnerProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing "room_id" argument reads as 0 here.
        val roomId: Int = requireArguments().getInt("room_id")
        // The child goes into childFragmentManager, so it lives and is removed with this dialog,
        // and replace swaps out any child already in the container.
        childFragmentManager
            .beginTransaction()
            .replace(
                binding.dialogContainer.id,
                RoomProfileNavigationFragment.newInstance(roomId, isDisplayedOnRoom = true),
                TAG
            )
            .commit()
    }

    private var binding: DialogRoomOwnerProfileBinding by autoCleared()

    companion object {

        private const val TAG: String = "RoomProfileNavigationFragment"

        @JvmStatic
        fun newInstance(roomId: Int): ProfileDialogFragment {
            val fragment = ProfileDialogFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("room_id", roomId)
            }
            return fragment
        }
    }
}
