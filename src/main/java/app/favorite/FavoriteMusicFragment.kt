/*
 * Shows the user's favorite songs in a list, using the MusicViewModel of the nearest FavoriteHost
 * ancestor, or this fragment's own if there is none. onAttach takes the toolbar and cell listeners
 * from the direct parent fragment. onViewCreated observes the song list and error LiveData, then
 * calls loadSongs. loadSongs either shows a list the view model already holds, or shows the
 * spinner and asks for a fetch. A fetch result reaches showSongs through the observer, and a
 * failure opens a network dialog whose retry runs loadSongs again.
 */
package app.favorite

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.databinding.FavoriteMusicFragmentBinding
import app.fragment.autoCleared
import app.karaoke.viewmodel.FavoriteHost
import app.karaoke.viewmodel.MusicViewModel
import app.net.WebUtils
import app.ui.ext.ViewUtils
import app.util3.AndroidUtils
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.MusicInfo
import jp.obtarel.showroom.data.source.remote.net.value.SongData
import jp.obtarel.showroom.data.source.remote.net.value.SongList
import jp.obtarel.showroom.feature.karaoke.TitleItem

class FavoriteMusicFragment : RoomFragmentBase() {

    private var toolbarListener: KaraokeToolbarListener? = null
    private var musicCellListener: MusicCellListener? = null

    // Shares the view model of the closest FavoriteHost parent.
    private val viewModel: MusicViewModel by viewModels(ownerProducer = {
        generateSequence<Fragment>(parentFragment) { it.parentFragment }
            .firstOrNull { it is FavoriteHost } as? ViewModelStoreOwner ?: this
    })

    private var binding: FavoriteMusicFragmentBinding by autoCleared()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The direct parent must implement both interfaces, or attaching fails at once with a
        // RuntimeException.
        toolbarListener = parentFragment as? KaraokeToolbarListener
            ?: throw RuntimeException("$parentFragment must implement KaraokeToolbarListener")
        musicCellListener = parentFragment as? MusicCellListener
            ?: throw RuntimeException("$parentFragment must implement MusicCellListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FavoriteMusicFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Once these are cleared, a late showSongs stops at the `?: return` on the adapter line.
        toolbarListener = null
        musicCellListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel.setUser(toolbarListener)
        binding.viewModel.setLabel(AndroidUtils.getLocalizedString(R.string.L_FAVORITE))

        // The observers are bound to viewLifecycleOwner and registered before loadSongs, so the
        // result of loadFavorites reaches them.
        viewModel.getSongListLiveData().observe(viewLifecycleOwner, { songs: SongList? -> onSongsLoaded(songs) })
        viewModel.getError().observe(viewLifecycleOwner, { e: ApiError? -> onLoadError(e) })

        loadSongs()
    }

    private fun hideLoadingIndicator() {
        // Callbacks can arrive after the fragment has detached, when the view must not be touched.
        if (isDetached || activity == null) return
        ViewUtils.setVisible(binding.progressBar, false)
    }

    private fun onSongsLoaded(songs: SongList?) {
        hideLoadingIndicator()
        showSongs(songs?.tracks)
    }

    private fun onLoadError(e: ApiError?) {
        hideLoadingIndicator()
        // Both buttons dismiss the dialog, and only retry starts another load.
        WebUtils.showNetworkErrorDialog(requireActivity(), { dialog: DialogInterface, i: Int -> onRetryClicked(dialog, i) }) { dialog: DialogInterface, i: Int -> onDismissClicked(dialog, i) }
    }

    private fun onRetryClicked(dialog: DialogInterface, whichButton: Int) {
        dialog.dismiss()
        loadSongs()
    }

    private fun onDismissClicked(dialog: DialogInterface, whichButton: Int) {
        dialog.dismiss()
    }

    private fun showSongs(songs: ArrayList<SongData>?) {
        if (isDetached || activity == null) return
        // A null SongList or null tracks leaves the screen as it is, with the spinner already
        // hidden.
        if (songs == null) return
        val items = ArrayList<MusicInfo>()
        if (!songs.isEmpty()) {
            // With 3 songs the items are the title, the 3 songs and a trailing EmptyMusicInfo, 5
            // rows in all.
            val titleText: String = AndroidUtils.getLocalizedString(R.string.L_FAVORITE_SONG_LIST_S, songs.size.toString())
            items.add(TitleItem(titleText))
            items.addAll(songs)
            items.add(EmptyMusicInfo())
            binding.musicList.attachAdapter(musicCellListener ?: return, null).setItems(items)
        } else {
            // An empty list shows the titleText view instead of filling the list.
            ViewUtils.setVisible(binding.titleText, true)
        }
    }

    private fun loadSongs() {
        // A non-null cached list skips the network, while null starts loadFavorites, whose result
        // arrives through the observer.
        val songs = viewModel.getSongList()
        if (songs == null) {
            ViewUtils.setVisible(binding.progressBar, true)
            viewModel.loadFavorites()
        } else {
            showSongs(songs.tracks)
        }
    }
}
