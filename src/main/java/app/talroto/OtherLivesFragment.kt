/*
 * Shows the other ongoing lives inside the room menu by hosting a RoomListFragment child and
 * feeding rooms to its RoomListViewModel. When the view is created, the view model is seeded from
 * LiveDataStore's current lives. Later updates arrive as OtherLivesUpdatedEvent through the app's
 * httpClient, which delivers them only between onResume and onPause. Tapping a room dispatches to
 * the room screen through DispatchHelper_.
 */
package app.talroto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.FragmentRoomMenuOtherLiveBinding
import javax.inject.Inject
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.LiveDataStore
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment
import app.onlive.list.RoomListFragment
import app.onlive.list.HomeRoomListAdapter
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import jp.obtarel.showroom.helper.DispatchHelper
import jp.obtarel.showroom.helper.DispatchHelper_
import app.onlive.list.RoomListViewModel
import app.room.menu.ToggleStateStore
import org.greenrobot.eventbus.Subscribe

/**
 * 他ライブ一覧
 */
@AndroidEntryPoint
class OtherLivesFragment : TalroToFragment(), RoomListFragment.RoomListListener, HomeRoomListAdapter.RoomClickListener {
    companion object {
        fun newInstance() = OtherLivesFragment()
    }

    lateinit var binding: FragmentRoomMenuOtherLiveBinding

    @Inject
    lateinit var liveDataStore: LiveDataStore

    var roomListener: ToggleStateStore? = null

    private val viewModel: RoomListViewModel by viewModels()

    private var roomListFragment: RoomListFragment? = null
    /**
     * Set after the first add, so when the view is created again the same child instance is
     * re-attached with replace instead of being added twice.
     */
    private var roomListAdded: Boolean = false

    private val requireApp: App
        get() = requireContext().applicationContext as App

    fun reloadRooms() {
        // Does nothing while the fragment is not attached, so calls made before attachment or
        // after removal never reach the view model.
        if (!isAdded) {
            return
        }
        viewModel.requestRetry()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentRoomMenuOtherLiveBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        // Unregistered before super so no update events arrive while paused; paired with the
        // register call in onResume.
        requireApp.httpClient.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireApp.httpClient.register(this)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Passes a new ArrayList copied from the store rather than the store's own collection.
        viewModel.setRooms(ArrayList(liveDataStore.getOnlives()))
        if (!roomListAdded) {
            roomListFragment =
                RoomListFragment
                    .builder()
                    .footerMargin(resources.getDimensionPixelSize(R.dimen.room_footer_margin))
                    .showHeader(false)
                    .type(RoomListFragment.Type.ROOM)
                    .build()
            childFragmentManager
                .beginTransaction()
                .add(R.id.onlive_container, roomListFragment!!, "RoomListFragment")
                .commit()
            roomListAdded = true
        } else {
            childFragmentManager
                .beginTransaction()
                .replace(R.id.onlive_container, roomListFragment!!, "RoomListFragment")
                .commitAllowingStateLoss()
        }
    }

    /** A tapped live opens in the room screen, as the showroom:///room link does (live type 1 is a VR room). */
    override fun onRoomClick(position: Int, room: OnLiveRoom) {
        // Only live_type 1 maps to VR360; any other value, such as 0 or 2, opens a normal room.
        val type = if (room.live_type == 1) DispatchHelper.RoomType.VR360 else DispatchHelper.RoomType.NORMAL
        DispatchHelper_.getInstance_(requireContext()).dispatchRoom(requireActivity(), room.roomId.toString(), type)
    }

    @Subscribe
    fun onOtherLivesUpdatedEvent(event: RoomMenuFragment.OtherLivesUpdatedEvent?) {
        // A null event yields an empty list, which clears the shown rooms before the refresh.
        val rooms = event?.onLives ?: ArrayList()
        viewModel.setRooms(rooms)

        viewModel.requestRefresh()
    }
}
