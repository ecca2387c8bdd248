/*
 * Provides a full-screen music dialog that hosts the karaoke screens as child fragments in one
 * container, and acts as the navigator and the toolbar, menu and song-cell listener for them. The
 * home screen is added when the view is first created. showFragment switches the main screen after
 * popping any overlay, and replaceChildFragment stacks an overlay such as the menu or a song
 * detail above it. Favorite taps flip the song's flag at once and disable the tapped view, which
 * stays in pendingViews until a view model result re-enables it. The view model belongs to the
 * nearest FavoriteHost ancestor when one exists. Events from the HTTP client are received only
 * while the dialog is resumed.
 */
package jp.obtarel.showroom.feature.karaoke

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.databinding.DialogMusicBinding
import app.dialog2.SystemUiDialog
import app.favorite.BaseMusicDialogFragment
import app.favorite.FavoriteMusicFragment
import app.favorite.FragmentNavigator
import app.favorite.KaraokeToolbarListener
import app.favorite.MusicCellListener
import app.favorite.RoomObservationFragment
import app.fragment.autoCleared
import app.karaoke.viewmodel.FavoriteHost
import app.karaoke.viewmodel.MusicViewModel
import app.util3.ToastHelper
import javax.inject.Inject
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.ArtistData
import jp.obtarel.showroom.data.source.remote.net.value.SongData
import jp.obtarel.showroom.data.toErrorMessage
import jp.obtarel.showroom.feature.room.LiveDataStore
import org.greenrobot.eventbus.Subscribe

internal class MusicRootDialogFragment : BaseMusicDialogFragment(), KaraokeMenuFragment.OnIdClickListener,
    KaraokeToolbarListener, FragmentNavigator, MusicCellListener {

    var binding by autoCleared<DialogMusicBinding>()


    companion object {
        // Pending transactions are executed first so that a dialog committed just before is found
        // by its tag; a second call while it is shown does nothing.
        fun show(fm: FragmentManager) {
            fm.executePendingTransactions()
            if (fm.findFragmentByTag("MusicRootDialogFragment") != null) {
                return
            }
            val dialog =
                MusicRootDialogFragment()
            dialog.show(fm, "MusicRootDialogFragment")
        }

        // Pops every screen above the home screen of the music dialog shown in fm, if any.
        fun clearBackStack(fm: FragmentManager) {
            val childFm = fm.findFragmentByTag("MusicRootDialogFragment")?.childFragmentManager ?: return
            if (childFm.backStackEntryCount > 1) {
                // Entry 0 is the home screen added in onViewCreated. Popping entry 1 inclusively
                // leaves only that entry; for example, a count of 4 drops to 1.
                childFm.popBackStack(childFm.getBackStackEntryAt(1).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    @Inject
    lateinit var liveDataStore: LiveDataStore

    // Nearest ancestor fragment that hosts the shared view model, if any
    private val parentStoreOwner by lazy(LazyThreadSafetyMode.NONE) {
        var parent = parentFragment

        // Walks up the parents until a FavoriteHost is found. If none is found, or the one found
        // is not a ViewModelStoreOwner, the result is null.
        while (parent != null && parent !is FavoriteHost) {
            parent = parent.parentFragment
        }

        parent as? ViewModelStoreOwner
    }

    /**
     * Resolved on first access. When an ancestor store is used, the view model outlives this
     * dialog and is shared with other screens under that host.
     */
    val viewModel: MusicViewModel by viewModels(
        ownerProducer = { parentStoreOwner ?: this })

    /**
     * Songs awaiting a favorite result, mapped to the view that was disabled when the song was
     * tapped.
     */
    private val pendingViews = mutableMapOf<SongData, View>()

    /**
     * A count above 1 means something sits above the home screen. For example, home plus menu (2)
     * pops the menu, while home alone (1) dismisses the dialog.
     */
    private val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (childFragmentManager.backStackEntryCount > 1) {
                childFragmentManager.popBackStack()
            } else {
                dismiss()
            }
        }
    }

    override fun getDialogBuilder(): SystemUiDialog.SystemUiConfig {
        return SystemUiDialog.SystemUiConfig.createDefault()
            .withAppearanceLightStatusBars(false)
            .withAppearanceLightNavigationBars(false)
    }

    override fun createDialog(): Dialog {
        val dialog = super.createDialog()

        dialog.window?.apply {
            // Makes the dialog window slide in from the bottom.
            attributes?.windowAnimations = R.style.SlideInBottomWindowAnimation
        }

        return dialog
    }

    override fun onSearchClicked() {
        showFragment(KaraokeSearchFragment(), "MusicKeywordSearchFragment")
    }

    override fun onBackClicked() {
        this.dismiss()
    }

    override fun onCloseClicked() {
        this.dismiss()
    }

    /**
     * Ids come from the karaoke menu, and unknown ids are ignored. showFragment pops the menu
     * overlay before switching screens.
     */
    override fun onButtonClick(id: Int) {
        when(id) {
            R.id.menu_karaoke_top -> {
                showFragment(MusicHomeFragment(), "MusicHomeFragment")
            }
            R.id.menu_music_ranking -> {
                showFragment(KaraokeRankingFragment.newInstance(true), "MusicRankingFragment")
            }
            R.id.menu_music_favorite -> {
                showFragment(FavoriteMusicFragment(), "FavoriteMusicFragment")
            }
        }
    }

    /**
     * The home button behaves exactly like the back button.
     */
    override fun onHomeClicked() {
        backCallback.handleOnBackPressed()
    }

    /**
     * Opens the song's detail screen as an overlay.
     */
    override fun onSongRemoveClicked(song: SongData) {
        replaceChildFragment(
            MusicDetailFragment.newInstance(song),
            "MusicDetailDialogFragment"
        )
    }

    /**
     * executePendingTransactions lets the tag check see adds committed just before, so repeated
     * taps do not stack duplicates. The fragment is added over the current screen under the back
     * stack name that showFragment pops. commitAllowingStateLoss lets the add proceed after state
     * is saved, at the cost of it being lost on restore.
     */
    fun replaceChildFragment(fragment: Fragment, tag: String) {
        childFragmentManager.executePendingTransactions()

        val f = childFragmentManager.findFragmentByTag(tag)
        if (f != null) {
            return
        }

        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_bottom,
                R.anim.slide_out_bottom,
                R.anim.slide_in_bottom,
                R.anim.slide_out_bottom
            )
            .add(R.id.music_layout, fragment, tag)
            .addToBackStack("ADD_FRAGMENT_TAG")
            .commitAllowingStateLoss()
    }

    override fun onArtistClicked(artist: ArtistData) {
        showFragment(
            MusicListFragment.newInstance(artist.artistId, artist.artistName),
            "ArtistFragment"
        )
    }

    @SuppressLint("DetachAndAttachSameFragment")
    override fun showFragment(fragment: Fragment, tag: String) {
        // Removes any overlay added by replaceChildFragment, together with everything above it;
        // when there is none, nothing is popped.
        childFragmentManager.popBackStack("ADD_FRAGMENT_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)

        val f = childFragmentManager.findFragmentByTag(tag)
        // A screen already added under this tag is detached and reattached, which rebuilds its
        // view in place without a new back stack entry. Any other screen replaces the container
        // and pushes an entry so that back returns to the previous screen.
        if (f != null && f.isAdded) {
            childFragmentManager.beginTransaction()
                .detach(f)
                .attach(f)
                .commit()
        } else {
            childFragmentManager.beginTransaction()
                .replace(R.id.music_layout, fragment, tag)
                .addToBackStack(null)
                .commit()
        }
    }

    override fun onMenuClicked() {
        replaceChildFragment(KaraokeMenuFragment(), "MusicMenuFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMusicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After a restore the child manager brings back the home screen, so it is added only when
        // missing. Placing it on the back stack makes home alone count as 1, which backCallback
        // and clearBackStack depend on.
        val fragment = childFragmentManager.findFragmentByTag("MusicHomeFragment")
        if (fragment == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.music_layout, MusicHomeFragment(), "MusicHomeFragment")
                .addToBackStack(null)
                .commit()
        }

        // Added only when this device is streaming and the profile is on live. It is not put on
        // the back stack, and the tag check stops duplicates.
        addRoomObservationFragment(childFragmentManager)

        viewModel.getSongDataLiveData().observe(viewLifecycleOwner) {
            handleSongFavorite(it)
        }

        viewModel.getError().observe(viewLifecycleOwner) {
            handleApiError(it)
        }

        viewModel.getFavoriteSong().observe(viewLifecycleOwner) {
            toggleFavoriteResult(it)
        }

        (dialog as? OnBackPressedDispatcherOwner)?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner, backCallback
        )
    }

    /**
     * Handles the result of addFavorites or removeFavorites. It re-enables and forgets the tapped
     * view, then mirrors the song's returned flag into the local favorites. A null result is
     * ignored.
     */
    private fun handleSongFavorite(data: SongData?) {
        if (data == null) {
            return
        }

        pendingViews[data]?.apply {
            isEnabled = true
        }
        pendingViews.remove(data)

        if (data.isFavorite) {
            viewModel.addFavoriteLocally(data)
        } else {
            viewModel.markNotFavorite(data)
        }
    }

    private fun handleApiError(error: ApiError) {
        ToastHelper.show(error.toErrorMessage(requireContext()))
    }

    @Suppress("USELESS_CAST")
    private fun toggleFavoriteResult(data: SongData?) {
        if (data == null) {
            return
        }
        data.isFavorite = !data.isFavorite
        (pendingViews[data] as? View)?.apply {
            isEnabled = true
        }

        pendingViews.remove(data)

        if (data.isFavorite) {
            viewModel.addFavoriteLocally(data)
        } else {
            viewModel.markNotFavorite(data)
        }
    }

    fun addRoomObservationFragment(childFm: FragmentManager) {
        if (!liveDataStore.isStreamingFromThisDevice()) {
            return
        }

        val profile = liveDataStore.profile ?: return
        if (!profile.is_onlive) {
            return
        }

        val fragment = childFm.findFragmentByTag("RoomObservationFragment")

        if (fragment != null) {
            return
        }

        childFm.beginTransaction()
            .add(
                R.id.room_observation,
                RoomObservationFragment(),
                "RoomObservationFragment"
            )
            .commit()
    }

    /**
     * The tapped view stays disabled until a result arrives, which prevents overlapping requests
     * for the same song. The flag is flipped first, and its new value picks the call; for example,
     * false becomes true, which calls addFavorites.
     */
    override fun onSongClicked(view: View, songData: SongData) {
        view.isEnabled = false
        songData.isFavorite = !songData.isFavorite
        pendingViews[songData] = view

        if (songData.isFavorite) {
            viewModel.addFavorites(songData)
        } else {
            viewModel.removeFavorites(songData)
        }
    }

    /**
     * Needs an attached activity on first use, which happens in onResume.
     */
    private val app by lazy { requireActivity().applicationContext as App }

    /**
     * Unregistering here and registering in onResume limits event delivery to the resumed period.
     */
    override fun onPause() {
        app.httpClient.unregister(this)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        app.httpClient.register(this)
    }

    /**
     * Any sing-song event closes the whole dialog.
     */
    @Subscribe
    fun onSingSongEvent(event: MusicDetailFragment.SongEvent) {
        dismiss()
    }
}
