/*
 * Shows the songs of one artist inside a karaoke parent fragment, which must implement both the
 * toolbar and the song-cell listener interfaces. newInstance stores the artist id and name as
 * arguments, and onCreate reads them back. onViewCreated shows a progress bar, observes the view
 * model's song list and error streams, and then asks it to load the artist's songs. A successful
 * result hides the progress bar and hands the tracks to the list view. An error hides it and opens
 * a network-error dialog whose retry path shows the progress bar again and repeats the same
 * request.
 */
package jp.obtarel.showroom.feature.karaoke

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.MusicListFragmentBinding
import app.favorite.ItemFragmentBase
import app.favorite.KaraokeToolbarListener
import app.favorite.MusicCellListener
import app.fragment.autoCleared
import jp.obtarel.showroom.data.source.remote.net.value.MusicInfo
import jp.obtarel.showroom.data.source.remote.net.value.SongData
import app.net.WebUtils
import app.ui.ext.ViewUtils
import app.karaoke.viewmodel.ArtistViewModel

/**
 * Each listener reference is held only between onAttach and onDetach.
 */
class MusicListFragment : ItemFragmentBase() {
    private val viewModel: ArtistViewModel by viewModels()
    private var binding: MusicListFragmentBinding by autoCleared()

    private var toolbarListener: KaraokeToolbarListener? = null
    private var cellListener: MusicCellListener? = null

    private lateinit var artistId: String
    private lateinit var artistName: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching throws a RuntimeException unless the parent fragment implements
        // KaraokeToolbarListener and then MusicCellListener, checked in that order.
        parentFragment.let { fragment ->
            if (fragment !is KaraokeToolbarListener) {
                throw RuntimeException("$fragment must implement KaraokeToolbarListener")
            } else {
                toolbarListener = fragment
            }
            if (fragment !is MusicCellListener) {
                throw RuntimeException("$fragment must implement MusicCellListener")
            } else {
                cellListener = fragment
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireNotNull throws if either argument is absent, so create this fragment through
        // newInstance, which always sets both keys.
        artistId = requireNotNull(arguments?.getString("ARG_ARTIST_ID"))
        artistName = requireNotNull(arguments?.getString("ARG_ARTIST_NAME"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MusicListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        toolbarListener = null
        cellListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.musicListHeader.apply {
            this.titleText.text = artistName
            // The header's toolbar actions go to the parent fragment through the listener captured
            // in onAttach.
            setViewModel(toolbarListener)
        }
        ViewUtils.setVisibleOrGone(binding.progressBar, true)

        // set observers
        viewModel.songList.observe(viewLifecycleOwner) { songList ->
            hideLoading()
            showSongs(songList.tracks)
        }

        // Retry re-shows the progress bar before calling the same load, so the song-list or error
        // observer hides it again when the new result arrives.
        viewModel.error.observe(viewLifecycleOwner) { _ ->
            hideLoading()
            WebUtils.showNetworkErrorDialog(
                    requireActivity(),
                    { _, _ ->
                        ViewUtils.setVisibleOrGone(binding.progressBar, true)
                        viewModel.getArtistLeaf(artistId)
                    },
                    { dialog, _ -> dialog.dismiss() }
            )
        }

        // The observers are registered first and the load starts afterwards, once per view
        // creation.
        viewModel.getArtistLeaf(artistId)
    }

    private fun hideLoading() {
        // Skips the binding when the fragment is detached or has no activity.
        if (!isDetached && (activity != null)) {
            ViewUtils.setVisibleOrGone(binding.progressBar, false)
        }
    }

    /**
     * Does nothing when there is no cell listener, when the fragment is detached or has no
     * activity, or when items is null. Each call builds a new adapter before the items are set.
     */
    private fun showSongs(items: ArrayList<SongData>?) {
        cellListener?.let { listener ->
            if (!isDetached && (activity != null) && (items != null)) {
                binding.musicList.attachAdapter(listener).setItems(items as ArrayList<MusicInfo>)
            }
        }
    }

    companion object {
        /**
         * Pairs with onCreate: the argument keys written here are the ones read there.
         */
        fun newInstance(artistId: String, artistName: String): MusicListFragment {
            return MusicListFragment().apply {
                arguments = Bundle().also {
                    it.putString("ARG_ARTIST_ID", artistId)
                    it.putString("ARG_ARTIST_NAME", artistName)
                }
            }
        }
    }
}
