/*
 * Shows the latest room comment next to a picture-in-picture video frame. Comments come from a
 * CommentViewModel, which is taken from the nearest OwnerFragment ancestor when one exists and
 * from this fragment otherwise. On view creation, the nearest ShowRoomFragment ancestor attaches
 * its video view into pipFrame. On view destruction, that ancestor is told to reset the video
 * view. The binding is auto-cleared, so it is only valid between onCreateView and onDestroyView.
 */
package app.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.databinding.RoomObservationBinding
import app.fragment.autoCleared
import app.room.viewmodel.CommentViewModel
import dialogs.BaseFragment
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.source.remote.net.value.Comment
import jp.obtarel.showroom.feature.room.ShowRoomFragment

class RoomObservationFragment : BaseFragment() {

    var binding: RoomObservationBinding by autoCleared()

    // Nearest OwnerFragment ancestor, used to share its view model when present
    private val parentOwner: ViewModelStoreOwner? by lazy(LazyThreadSafetyMode.NONE) {
        var parent = parentFragment
        while (parent != null && parent !is app.room.viewmodel.OwnerFragment) {
            parent = parent.parentFragment
        }
        (parent as? app.room.viewmodel.OwnerFragment) as? ViewModelStoreOwner
    }

    /**
     * Sharing the owner means this fragment sees the same comments LiveData as the rest of the
     * room screen.
     */
    val viewModel: CommentViewModel by viewModels(
        ownerProducer = { parentOwner ?: this }
    )

    /**
     * Resolved on first use, so it requires the fragment to be attached to an activity at that
     * moment.
     */
    private val App: App by lazy {
        requireActivity().applicationContext as App
    }

    /**
     * Walks up the parent chain and returns null when no ShowRoomFragment encloses this fragment.
     * In that case both video calls are skipped.
     */
    private fun findShowRoomFragment(): ShowRoomFragment? {
        var parent = parentFragment
        while (parent != null && parent !is ShowRoomFragment) {
            parent = parent.parentFragment
        }
        return parent as? ShowRoomFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RoomObservationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Called before super.onDestroyView(), so the video view is handed back while this
        // fragment's view still exists.
        findShowRoomFragment()?.resetVideoView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val frameLayout = binding.pipFrame
        findShowRoomFragment()?.attachVideoViewTo(frameLayout)

        viewModel.comments.observe(viewLifecycleOwner) { comment ->
            showComment(comment)
        }
    }

    fun showComment(comment: Comment?) {
        // Guards against updates that arrive after the fragment has left its activity.
        if (isDetached || activity == null) {
            return
        }

        // A null comment leaves the previously shown comment, or the placeholder text, unchanged.
        if (comment != null) {
            binding.notCommentText.visibility = View.GONE
            binding.avatarImage.setImageUrl(App.avatarServerSettings.getAvatarPath(comment.avatar_id))
            binding.nicknameText.text = comment.name
            binding.commentText.text = comment.comment
        }
    }
}
