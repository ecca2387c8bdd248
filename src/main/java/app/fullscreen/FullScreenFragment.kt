package app.fullscreen

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FullScreenWindowBinding
import app.fragment.autoCleared
import app.room.viewmodel.GiftViewModel
import app.room.viewmodel.ShowRoomViewModel
import app.room.viewmodel.UserPopupViewModel
import app.timeline.TimelineListener
import app.ui.ext.setVisible
import coil.load
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Comment
import jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser
import jp.obtarel.showroom.data.source.remote.net.value.ThrownGift
import jp.obtarel.showroom.feature.room.ShowRoomFragment
import kotlinx.coroutines.launch

/**
 * The room's full-screen window. ShowRoomFragment lays it over its whole layout and hands it the
 * playback and gift changes while it is shown; it holds the room's video, with a progress bar
 * while playback is stopped, and shows the room's timeline of comments and gifts, its profile, the
 * viewer's gold, the radio image and the karaoke logo from the room's view models.
 */
class FullScreenFragment : Fragment() {

    var viewBinding: FullScreenWindowBinding by autoCleared()
        private set

    // The room screen's view models, shared with ShowRoomFragment (a GiftViewModelHost and
    // RoomHostFragment) through the parent lookups.
    val giftViewModel: GiftViewModel by viewModels(ownerProducer = { ParentViewModelHostOwnerLookup(this)() ?: this })

    val roomStateViewModel: ShowRoomViewModel by viewModels(ownerProducer = { ScopedViewModelHostOwnerLookup(this)() ?: this })

    private val userPopupViewModel: UserPopupViewModel by activityViewModels()

    var roomOverlay: RoomOverlay by autoCleared()
        private set

    private val timelineAdapter = GroupAdapter<GroupieViewHolder>()

    private val userClickListener = object : UserClickListener {
        override fun onUserClicked(userId: Int) {
            showRoomFragment?.let { userPopupViewModel.loadUserPopup(userId, it.roomId, false) }
        }
    }

    private val timelineListener = object : TimelineListener {
        override fun onRefresh() = updateTimeline()
        override fun onItemInserted(position: Int, addSize: Int) = updateTimeline()
        override fun onItemRemoved(position: Int, removeSize: Int) = updateTimeline()
        override fun onLoadComplete() = updateTimeline()
    }

    private val app: App
        get() = requireActivity().applicationContext as App

    private val showRoomFragment: ShowRoomFragment?
        get() = parentFragment as? ShowRoomFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FullScreenWindowBinding.inflate(inflater, container, false)
        roomOverlay = RoomOverlay(viewBinding)
        viewBinding.root.setBackgroundColor(Color.BLACK)
        viewBinding.root.isClickable = true
        viewBinding.loadingIndicator.visibility = View.GONE
        viewBinding.giftList.layoutManager = LinearLayoutManager(inflater.context)
        viewBinding.giftList.adapter = timelineAdapter
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The video goes under the window's header, timeline and footer, in the layout's target frame.
        showRoomFragment?.attachVideoViewTo(viewBinding.overlayContainer)
        showRoomFragment?.timelineManager?.addTimelineListener(timelineListener)
        updateTimeline()
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { CurrentUserLambda(this@FullScreenFragment)() }
                launch { KaraokeLogoLambda(this@FullScreenFragment)() }
                launch { RoomProfileLambda(this@FullScreenFragment)() }
                launch { collectRadioUrls(this@FullScreenFragment) }
            }
        }
    }

    override fun onDestroyView() {
        showRoomFragment?.timelineManager?.removeTimelineListener(timelineListener)
        showRoomFragment?.restoreVideoViewTo(view?.findViewById(R.id.target))
        super.onDestroyView()
    }

    fun onPlaybackStopped() {
        viewBinding.loadingIndicator.run {
            visibility = View.VISIBLE
            bringToFront()
        }
    }

    fun onPlaybackStarted() {
        viewBinding.loadingIndicator.visibility = View.GONE
    }

    /**
     * The room under this window keeps its gifts current while the window covers it.
     */
    fun updateGifts() {
        showRoomFragment?.roomFragment?.updateGifts()
    }

    /** The viewer's gold beside the window's comment field. */
    fun onCurrentUserChanged(user: LiveCurrentUser) {
        viewBinding.countTextView.text = user.gold.toString()
    }

    /** The radio image over the video while the room is on a radio live; none for a null URL. */
    fun onRadioImage(fragment: FullScreenFragment, radioImageUrl: String?) {
        fragment.viewBinding.shareButton.setVisible(radioImageUrl != null)
        if (radioImageUrl != null) fragment.viewBinding.shareButton.load(radioImageUrl)
    }

    /** Rebuilds the window's timeline from the room's comments and gifts, newest first. */
    private fun updateTimeline() {
        val manager = showRoomFragment?.timelineManager ?: return
        val items = ArrayList<Item<*>>()
        for (position in 0 until manager.getTimelineCount()) {
            when (val item = manager.getTimelineItemAt(position)) {
                is Comment -> items.add(FullScreenTimelineCommentItem(item, userClickListener, app.avatarServerSettings.getAvatarPath(item.avatar_id)))
                is ThrownGift -> items.add(FullScreenTimelineGiftItem(item, userClickListener, app.avatarServerSettings.getAvatarPath(item.avatar_id)))
            }
        }
        timelineAdapter.update(items)
    }
}
