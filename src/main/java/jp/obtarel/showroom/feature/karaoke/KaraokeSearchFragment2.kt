/*
 * Shows a paged list of karaoke search results for one keyword, either songs or artists, inside a
 * parent fragment that must act as both its toolbar listener and its cell listener. The keyword
 * and result type come from the arguments written by newInstance and read in onCreate;
 * onViewCreated then sets the toolbar title, builds the view model from them and feeds its paged
 * data and loading flag into the list view and progress bar. Cell taps pass through a proxy that
 * first records tapped artists in the saved search history and then hands every tap to the parent.
 */
package jp.obtarel.showroom.feature.karaoke

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagingData
import app.databinding.FragmentMusicPagedListBinding
import app.databinding.ImageTextItemBinding
import app.favorite.BaseKaraokeFragment
import app.favorite.KaraokeToolbarListener
import app.favorite.MusicCellListener
import app.karaoke.viewmodel.KaraokeSearchViewModel
import app.karaoke.viewmodel.KaraokeSearchViewModel.ApiType
import app.net.ShowroomApi
import app.ui.ext.setVisible
import app.util3.getLocalizedString
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.ArtistData
import jp.obtarel.showroom.data.source.remote.net.value.MusicInfo
import jp.obtarel.showroom.data.source.remote.net.value.SongData
import jp.obtarel.showroom.pref.KaraokePlayerSettingPref

internal class KaraokeSearchFragment2 : BaseKaraokeFragment() {
    private var toolbarListener: KaraokeToolbarListener? = null
    private var cellListener: MusicCellListener? = null

    /**
     * Handed to the list view instead of the parent itself. Artist taps read the stored history,
     * add the artist and write it back, but only while preferences exist. After onDetach both
     * preferences and cellListener are null, so taps are dropped.
     */
    private val cellListenerProxy: MusicCellListener = object : MusicCellListener {
        override fun onArtistClicked(artist: ArtistData) {
            val prefs = preferences
            if (prefs != null) {
                val history = prefs.searchHistory().get()
                history.recordArtist(artist)
                prefs.searchHistory().put(history)
            }

            cellListener?.onArtistClicked(artist)
        }

        override fun onSongClicked(view: View, songData: SongData) {
            cellListener?.onSongClicked(view, songData)
        }
        override fun onSongRemoveClicked(song: SongData) {
            cellListener?.onSongRemoveClicked(song)
        }
    }


    /**
     * Assigned in onCreate only when arguments are present, and read in onViewCreated, so the
     * fragment must be created through newInstance or reading them throws.
     */
    private lateinit var keyword: String
    private lateinit var apiType: ApiType

    private var binding: FragmentMusicPagedListBinding? = null
    private var preferences: KaraokePlayerSettingPref? = null
    /**
     * Lateinit with no assignment here; it must be set before onViewCreated, because
     * createViewModel passes it to the view model factory.
     */
    lateinit var api: ShowroomApi

    companion object {
        /**
         * These argument keys must match the ones read back in onCreate.
         */
        fun newInstance(keyword: String, apiType: ApiType): KaraokeSearchFragment2 {
            val fragment = KaraokeSearchFragment2()
            val args = Bundle()
            args.putString("ARG_KEYWORD_ID", keyword)
            args.putSerializable("ARG_API_TYPE_ID", apiType)
            fragment.arguments = args
            return fragment
        }
    }

    private fun bindPagedList(view: MusicPagedListView?, pagedList: PagingData<MusicInfo>) {
        if (view != null) {
            view.submitPagedList(this.lifecycle, pagedList)
        }
    }

    private fun bindLoading(bar: ProgressBar?, loading: Boolean) {
        if (bar != null) {
            bar.setVisible(loading)
        }
    }

    /**
     * The factory runs only when this fragment's ViewModelStore has no KaraokeSearchViewModel yet.
     * A recreated view therefore gets the existing instance, still holding the keyword and type it
     * was first built with.
     */
    fun createViewModel(
        keyword: String,
        apiType: ApiType
    ): KaraokeSearchViewModel {
        return ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return KaraokeSearchViewModel(Application(), api, keyword, apiType) as T
            }
        })[KaraokeSearchViewModel::class.java]
    }

    /**
     * Attaching under a parent that lacks either listener interface fails right here with a
     * RuntimeException. Preferences are created only when an activity is present, so history
     * recording can be skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        val parentFragment = parentFragment
        if (parentFragment is KaraokeToolbarListener) {
            toolbarListener = parentFragment
        } else {
            throw RuntimeException("$parentFragment must implement KaraokeToolbarListener")
        }

        if (parentFragment is MusicCellListener) {
            cellListener = parentFragment
        } else {
            throw RuntimeException("$parentFragment must implement MusicCellListener")
        }

        val activity = activity
        if (activity != null) {
            preferences = KaraokePlayerSettingPref(activity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            keyword = requireNotNull(arguments.getString("ARG_KEYWORD_ID"))
            // API 33 and later use the typed getSerializable; older versions cast the untyped
            // result. A missing or wrong-typed value becomes null, and requireNotNull then throws
            // IllegalArgumentException.
            apiType = requireNotNull(if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.TIRAMISU){
                arguments.getSerializable("ARG_API_TYPE_ID", ApiType::class.java)
            }else{
                arguments.getSerializable("ARG_API_TYPE_ID") as? ApiType
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMusicPagedListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Dropping the parent references makes the proxy a no-op until the next attach.
     */
    override fun onDetach() {
        super.onDetach()

        toolbarListener = null
        cellListener = null
        preferences = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: ImageTextItemBinding? = binding?.toolbar
        if (toolbar != null) {
            toolbar.setViewModel(toolbarListener)
        }
        val pagedListView: MusicPagedListView? = binding?.musicList
        val bar: ProgressBar? = binding?.loadingIndicator

        // The result type picks the title string, and the keyword fills it. For example, Song with
        // "abc" uses L_SONG_SEARCH_RESULT with "abc".
        when (apiType) {
            ApiType.Song -> {
                toolbar?.titleText?.text =
                    getLocalizedString(R.string.L_SONG_SEARCH_RESULT, keyword)
            }
            ApiType.Artist -> {
                toolbar?.titleText?.text =
                    getLocalizedString(R.string.L_ARTISTS_SEARCH_RESULT, keyword)
            }
        }
        pagedListView?.setListener(cellListenerProxy)

        val viewModel: KaraokeSearchViewModel = createViewModel(keyword, apiType)
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed.
        // Each emitted PagingData is submitted together with the fragment's lifecycle.
        viewModel.getPagedList().observe(viewLifecycleOwner) { songDataPagingList ->
            bindPagedList(
                pagedListView,
                songDataPagingList
            )
        }
        viewModel.getLoading().observe(viewLifecycleOwner) { loading ->
            bindLoading(
                bar,
                loading
            )
        }
    }
}
