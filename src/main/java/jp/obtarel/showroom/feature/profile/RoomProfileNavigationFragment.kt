/*
 * Runs a small child-fragment stack for a room profile screen. It seeds the container with
 * RoomProfileFragment, then turns each event stream of the shared RoomProfileNavigationViewModel
 * into a pushed child, a dialog or navigation elsewhere through findNavigator. backPressedCallback
 * is enabled whenever a child entry is pushed and disabled once popChildBackStack removes the last
 * one, so back presses unwind the child stack before reaching the host. The callback is registered
 * on the parent dialog's dispatcher when hosted in a DialogFragment, and on the activity's
 * otherwise.
 */
package jp.obtarel.showroom.feature.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import app.fragment.DetailImageViewFragment
import app.fragment.autoCleared
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import app.databinding.FragmentRoomProfileNavigationBinding
import jp.obtarel.showroom.feature.room.ralvador.RalvaDorDialogFragment
import jp.obtarel.showroom.navigation.Destination
import navigator.findNavigator
import navigator.findRouter
import feature.profile.HiltFragmentBase
import feature.profile.ProfileMarker
import feature.profile.RoomProfileNavigationViewModel

class RoomProfileNavigationFragment : HiltFragmentBase(), ProfileMarker {

    /**
     * Assigned in onCreateView; showChildFragment and showDetailImage read navigationContainer.id
     * from it, so they rely on the view having been created.
     */
    var binding by autoCleared<FragmentRoomProfileNavigationBinding>()

    // Shares the view model with the nearest ProfileMarker ancestor, falling back to this fragment.
    private val viewModel: RoomProfileNavigationViewModel by viewModels(
        ownerProducer = {
            var parent = parentFragment
            while (parent != null && parent !is ProfileMarker) {
                // The walk starts at the parent, so a ProfileMarker ancestor wins over this
                // fragment even though this fragment is itself a ProfileMarker.
                parent = parent.parentFragment
            }
            (parent as? ProfileMarker) as? ViewModelStoreOwner ?: this
        },
    )


    /**
     * Starts disabled so back reaches the host while only the base child is shown; the push
     * methods enable it and popChildBackStack disables it after the last entry is popped.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            popChildBackStack()
        }
    }

    private fun handleChat(roomId: Int) {
        findNavigator()?.navigate(requireActivity(), Destination.Chat(roomId))
    }

    private fun handleRalvaDor(roomId: Int) {
        RalvaDorDialogFragment.newInstance(roomId).showOnce(childFragmentManager)
    }

    private fun handleRoom(roomId: Int) {
        findNavigator()?.navigate(requireActivity(), Destination.Room(roomId))
    }

    private fun handleBack() {
        popChildBackStack()
    }

    /**
     * Inside a DialogFragment the dialog is dismissed directly; otherwise the activity's back
     * handling runs, which first hits backPressedCallback if it is enabled.
     */
    private fun handleExit() {
        val parent = parentFragment
        if (parent is DialogFragment) {
            parent.dismiss()
        } else {
            requireActivity().onBackPressed()
        }
    }

    private fun handleUrl(url: String) {
        openUrl(url)
    }

    private fun handleExternalUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun handleAvatarList(roomProfile: RoomProfile) {
        // A null name or avatar list becomes an empty string or list before being handed to
        // AvatarListFragment.
        val mainName = roomProfile.main_name.orEmpty()
        val list = roomProfile.avatar?.list.orEmpty()
        showChildFragment(
            AvatarListFragment.newInstance(
                mainName,
                list
            ), "AvatarListFragment"
        )
    }

    private fun handleMedialist(roomProfile: RoomProfile) {
        showChildFragment(
            RoomProfileMediaFragment.newInstance(roomProfile),
            "RoomProfileMediaFragment"
        )
    }

    private fun showDetailImage(url: String) {
        val imageViewFragment =
            DetailImageViewFragment.newInstance(url)
        // Unlike showChildFragment this uses add, so the image is layered over the current child
        // instead of replacing it, under its own tagged back stack entry.
        childFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .add(binding.navigationContainer.id, imageViewFragment, "detail-image-view")
            .addToBackStack("detail-image-view")
            .commit()
        backPressedCallback.isEnabled = true
    }

    private fun handleNotificationSetting(roomProfile: RoomProfile) {
        showChildFragment(
            NotificationSettingFragment.newInstance(roomProfile),
            "NotificationSettingFragment"
        )
    }

    private fun handleRecommendComments(roomProfile: RoomProfile) {
        showChildFragment(
            ProfileRecommendCommentsFragment.newInstance(roomProfile),
            "ProfileRecommendCommentsFragment"
        )
    }

    private fun handleRecommendCommentPost(roomProfile: RoomProfile) {
        // Without permission the post dialog is not shown and the user is sent to the signup
        // destination instead.
        if (viewModel.hasUserPermission()) {
            ProfileRecommendCommentPostDialogFragment.newInstance(
                roomId = roomProfile.room_id,
                liveId = roomProfile.live_id,
                roomName = roomProfile.main_name
            ).show(childFragmentManager, "ProfileRecommendCommentPostFragment")
        } else {
            findNavigator()?.navigate(requireActivity(), Destination.Signup(true))
        }
    }

    private fun openUrl(url: String) {
        // Navigation happens only when a router is found and it resolves the URL; otherwise the
        // call does nothing. A resolved Web destination gets its dialogArgs replaced before
        // navigating.
        findRouter()?.let { router ->
            router.resolve(Uri.parse(url))?.let {
                if(it is Destination.Web){
                    it.dialogArgs =  Destination.Web.DialogArgs( true,false)
                }
                findNavigator()?.navigate(requireActivity(), it)
            }
        }
    }

    fun popChildBackStack() {
        // The count is read before popping. For example, with 2 entries one is popped and the
        // callback stays on; with 1 entry the stack empties and the callback is turned off; with 0
        // nothing changes.
        childFragmentManager.backStackEntryCount.let { count ->
            if (count > 0) {
                childFragmentManager.popBackStackImmediate()
            }
            if (count == 1) {
                backPressedCallback.isEnabled = false
            }
        }
    }

    fun showChildFragment(fragment: Fragment, tag: String) {
        // The four animations are, in order, enter, exit, pop-enter and pop-exit; addToBackStack
        // with replace means a pop restores the previous child with the pop animations.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_enter_slide_in_right,
                R.anim.fragment_exit_fade_out,
                R.anim.fragment_pop_enter_fade_in,
                R.anim.fragment_pop_exit_slide_out_right
            )
            .addToBackStack(null)
            .replace(
                binding.navigationContainer.id,
                fragment,
                tag
            )
            .commit()
        backPressedCallback.isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the child back stack, but this callback
        // is a new object that starts disabled, so it is re-enabled when entries remain.
        if (savedInstanceState != null && childFragmentManager.backStackEntryCount > 0) {
            backPressedCallback.isEnabled = true
        }
        // Passing this as the lifecycle owner ties the registration to this fragment's lifecycle.
        // If the parent dialog is not a ComponentDialog, no callback is registered.
        val parent = parentFragment
        if (parent is DialogFragment) {
            (parent.dialog as? ComponentDialog)?.onBackPressedDispatcher?.addCallback(
                this,
                backPressedCallback
            )
        } else {
            requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRoomProfileNavigationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tag check prevents a second RoomProfileFragment after restoration, since restored
        // children already exist. It is not added to the back stack, so popChildBackStack never
        // removes it.
        if (childFragmentManager.findFragmentByTag("RoomProfileFragment") == null) {
            val roomProfileFragment =
                RoomProfileFragment.newInstance(requireArguments())
            childFragmentManager.beginTransaction()
                .add(
                    binding.navigationContainer.id,
                    roomProfileFragment,
                    "RoomProfileFragment"
                )
                .commit()
        }


        // Observers are bound to viewLifecycleOwner, so events are handled only while the view
        // exists and the observers go away with it.
        viewModel.roomIdEvents.observe(viewLifecycleOwner, Observer(::handleChat))
        viewModel.feedRoomIdEvents.observe(viewLifecycleOwner, Observer(::handleRalvaDor))
        viewModel.webUrlEvents.observe(viewLifecycleOwner, Observer(::handleUrl))
        viewModel.linkUrlEvents.observe(viewLifecycleOwner, Observer(::handleExternalUrl))
        viewModel.roomProfileEvents.observe(viewLifecycleOwner, Observer(::handleAvatarList))
        viewModel.profileMenuEvents.observe(viewLifecycleOwner, Observer(::handleMedialist))
        viewModel.imageUrlEvents.observe(viewLifecycleOwner, Observer(::showDetailImage))
        viewModel.selectedRoomProfileState.observe(viewLifecycleOwner, Observer(::handleNotificationSetting))
        viewModel.followRoomEvents.observe(viewLifecycleOwner, Observer(::handleRecommendComments))
        viewModel.blockRoomEvents.observe(viewLifecycleOwner, Observer(::handleRecommendCommentPost))
        viewModel.roomIdSelectEvents.observe(viewLifecycleOwner, Observer(::handleRoom))
        // These two streams ignore their payload and only trigger popping the child stack or
        // leaving the screen.
        viewModel.backEvents.observe(viewLifecycleOwner, Observer { handleBack() })
        viewModel.dismissEvents.observe(viewLifecycleOwner, Observer { handleExit() })

    }

    companion object {
        fun newInstance(
            roomId: Int,
            isDisplayedOnRoom: Boolean
        ): RoomProfileNavigationFragment {
            val fragment = RoomProfileNavigationFragment()
            // The room id and display flag travel in this bundle, which onViewCreated forwards
            // as-is to RoomProfileFragment.
            fragment.arguments = Bundle().apply {
                putInt("arg_room_id", roomId)
                putBoolean("arg_is_displayed_on_room", isDisplayedOnRoom)
            }
            return fragment
        }
    }


}
