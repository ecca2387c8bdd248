/*
 * Runs the karaoke keyword search screen on a KaraokePlayerViewModel that it shares with the
 * nearest parent fragment that owns karaoke view models. A submitted keyword reaches the keyword
 * LiveData, and the keyword observer then runs the search after a 500 ms delay on a main-looper
 * Handler. When a response arrives, it is stored with setSearchResults only if the box still holds
 * the same keyword. The results observer then draws it with showResults. A null result shows the
 * artist history or an input prompt instead. onAttach requires the parent fragment to implement
 * both KaraokeToolbarListener and MusicCellListener, and onDetach must remove the activity-scoped
 * observers.
 */
package jp.obtarel.showroom.feature.karaoke

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import app.databinding.KeywordSearchBinding
import app.favorite.EmptyMusicInfo
import app.favorite.FragmentNavigator
import app.favorite.KaraokeFragmentBase
import app.favorite.KaraokeToolbarListener
import app.favorite.MusicCellListener
import app.favorite.TextMusicInfo
import app.karaoke.viewmodel.KaraokePlayerViewModel
import app.karaoke.viewmodel.KaraokeSearchViewModel
import app.karaoke.viewmodel.KaraokeViewModelStoreOwner
import app.ui.ext.ViewUtils
import app.util3.AndroidUtils
import app.util3.ToastHelper
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.ArtistData
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeKeywordSearchResponse
import jp.obtarel.showroom.data.source.remote.net.value.MusicInfo
import jp.obtarel.showroom.data.source.remote.net.value.SongData
import jp.obtarel.showroom.data.toErrorMessage
import jp.obtarel.showroom.pref.KaraokePlayerSettingPref

/**
 * カラオケのキーワード検索画面。
 *
 * キーワードが変わってから 500 ms 後に検索し、結果が未取得の間は検索ヒストリの
 * アーティストを表示する。読み込み中だけ進捗を表示する。
 */
class KaraokeSearchFragment : KaraokeFragmentBase() {

    companion object

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?. so late
     * callbacks do nothing.
     */
    private var binding: KeywordSearchBinding? = null
    /**
     * Created in onCreate and nulled in onDestroy, so the keyword observer cannot schedule a
     * search before creation or after destruction.
     */
    private var handler: Handler? = null
    /**
     * Set from the parent fragment in onAttach and cleared in onDetach.
     */
    private var toolbarListener: KaraokeToolbarListener? = null
    private var musicCellListener: MusicCellListener? = null
    private var settingPref: KaraokePlayerSettingPref? = null

    // 親 Fragment の階層で最も近い KaraokeViewModelStoreOwner の VM を共有する。
    private val viewModel by viewModels<KaraokePlayerViewModel>(
        ownerProducer = {
            var owner = parentFragment
            while (owner != null && owner !is KaraokeViewModelStoreOwner) {
                // Walks up until a KaraokeViewModelStoreOwner is found; if none is found, the
                // activity's store is used instead.
                owner = owner.parentFragment
            }
            return@viewModels ((owner as? KaraokeViewModelStoreOwner) as? ViewModelStoreOwner) ?: requireActivity()
        }
    )

    /**
     * Called from the result and error observers, which can fire while the fragment is detached.
     */
    private fun hideProgress() {
        if (isDetached || activity == null) return
        binding?.progressBar?.let { ViewUtils.setVisible(it, false) }
    }

    /**
     * Trimmed so that it compares equal to the trimmed keyword stored on submit.
     */
    private val queryText: String
        get() = binding?.toolbar?.searchView?.query.toString().trim()

    private fun clearSearchFocus() {
        binding?.toolbar?.searchView?.clearFocus()
    }

    private fun expandSearchView() {
        binding?.toolbar?.searchView?.setIconified(false)
    }

    /**
     * Registered against the activity in onAttach, so it runs even without a view. It also removes
     * any pending onResume post, because the Handler clears all callbacks and messages.
     */
    private val keywordObserver = Observer { keyword: String? ->
        if (keyword.isNullOrEmpty()) {
            viewModel.setSearchResults(null)
        } else {
            // Debounce: a new keyword cancels the pending search; e.g. submitting "a" then "ab"
            // within 500 ms searches only "ab".
            handler?.let { h ->
                h.removeCallbacksAndMessages(null)
                h.postDelayed({ searchKeyword(keyword) }, 500L)
            }
        }
    }

    private val resultsObserver = Observer { results: KaraokeKeywordSearchResponse.Results? ->
        showResults(results)
    }

    /**
     * Sits between the list adapter and the parent's listener, adding focus clearing and history
     * recording before forwarding.
     */
    private val musicCellCallbacks = object : MusicCellListener {
        override fun onArtistClicked(artist: ArtistData) {
            clearSearchFocus()
            settingPref?.let { pref ->
                val history = pref.searchHistory().get()
                // Read, modify, write on the preference; the null-results view in showResults
                // lists these artists.
                history.recordArtist(artist)
                pref.searchHistory().put(history)
            }
            musicCellListener?.onArtistClicked(artist)
        }

        override fun onSongClicked(view: View, songData: SongData) {
            musicCellListener?.onSongClicked(view, songData)
        }

        override fun onSongRemoveClicked(song: SongData) {
            clearSearchFocus()
            musicCellListener?.onSongRemoveClicked(song)
        }
    }

    /**
     * Rebuilds the whole item list each time; null results mean no search result yet, not an empty
     * search.
     */
    private fun showResults(results: KaraokeKeywordSearchResponse.Results?) {
        if (isDetached || activity == null) return
        val items = ArrayList<MusicInfo>()

        if (results == null) {
            val history = settingPref?.searchHistory()?.get()
            if (history != null && history.artists.isNotEmpty()) {
                binding?.titleText?.let { ViewUtils.setVisible(it, false) }
                val hsr = AndroidUtils.getLocalizedString(R.string.L_KARAOKE_ARTIST_HISTORY_TITLE)
                items.add(TitleItem(hsr))
                items.addAll(history.artists)
                // When 10 or more artists are in the history, a note built from the count 10
                // follows them.
                if (history.artists.size >= 10) {
                    val msg = AndroidUtils.getLocalizedString(
                        R.string.L_KARAOKE_ARTIST_HISTORY_DESCRIPTION_S,
                        10
                    )
                    items.add(TextMusicInfo(msg))
                }
            } else {
                // With no history, the list stays empty and only the prompt text is shown.
                binding?.titleText?.text = resources.getText(R.string.L_PLEASE_ENTER_KEYWORD)
                binding?.titleText?.let { ViewUtils.setVisible(it, true) }
            }
        }

        if (results != null) {
            // Raw query captured at render time for the read-more handlers; it shadows the trimmed
            // property.
            val queryText = binding?.toolbar?.searchView?.query.toString()
            // This branch never sets the title visible; any non-empty section below hides it.
            binding?.titleText?.text = resources.getText(R.string.L_NO_DATA_MUSIC_SEARCH)

            if (results.artists.isNotEmpty()) {
                val hsr = AndroidUtils.getLocalizedString(R.string.L_ARTISTS)
                val title = TitleItem(hsr)
                // Only when the server flags more artists does the title become clickable, opening
                // the artist-only search through the parent's FragmentNavigator; otherwise the
                // click does nothing.
                if (results.is_artist_read_more) {
                    title.clickListener = object : TitleItem.ItemClickListener {
                        override fun onClick() {
                            (parentFragment as? FragmentNavigator)?.showFragment(
                                KaraokeSearchFragment2.newInstance(queryText, KaraokeSearchViewModel.ApiType.Artist),
                                "SearchResultFragment"
                            )
                        }
                    }
                }
                items.add(title)
                items.addAll(results.artists)
                // An EmptyMusicInfo item follows each section.
                items.add(EmptyMusicInfo())
                binding?.titleText?.let { ViewUtils.setVisible(it, false) }
            }

            if (results.tracks.isNotEmpty()) {
                val hsr = AndroidUtils.getLocalizedString(R.string.L_SONG)
                val title = TitleItem(hsr)
                // Same as the artist section, but opens the song-only search.
                if (results.is_track_read_more) {
                    title.clickListener = object : TitleItem.ItemClickListener {
                        override fun onClick() {
                            (parentFragment as? FragmentNavigator)?.showFragment(
                                KaraokeSearchFragment2.newInstance(queryText, KaraokeSearchViewModel.ApiType.Song),
                                "SearchResultFragment"
                            )
                        }
                    }
                }
                items.add(title)
                items.addAll(results.tracks)
                items.add(EmptyMusicInfo())
                binding?.titleText?.let { ViewUtils.setVisible(it, false) }
            }
        }

        // Passing an empty list clears the previous results.
        binding?.musicList?.setItems(items)
    }

    /**
     * debounce 経由で起動された遅延検索。入力中のキーワードが変わっていれば何もしない。
     */
    private fun searchKeyword(keyword: String) {
        // The delayed call carries the old keyword; if the box changed meanwhile, e.g. "ab" to
        // "abc", this run is dropped.
        if (queryText != keyword) return
        if (activity == null) return
        // Hidden again by hideProgress when the searchResult or error observer fires.
        binding?.progressBar?.let { ViewUtils.setVisible(it, true) }
        viewModel.karaokeKeywordSearch(keyword)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val parent = parentFragment
        // Throws at attach time, so the callbacks can rely on the listeners being set.
        if (parent !is KaraokeToolbarListener) {
            throw RuntimeException("$parent must implement KaraokeToolbarListener")
        }
        toolbarListener = parent

        if (parent !is MusicCellListener) {
            throw RuntimeException("$parent must implement MusicCellListener")
        }
        musicCellListener = parent

        activity?.let { activity ->
            viewModel.getKeywordLiveData().observe(activity, keywordObserver)
            viewModel.getSearchResults().observe(activity, resultsObserver)

            settingPref = KaraokePlayerSettingPref(activity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate so it exists before any later lifecycle callback.
        handler = Handler(Looper.getMainLooper())
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = KeywordSearchBinding.inflate(inflater, container, false)
        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        // Drops any pending delayed search or onResume post.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        binding?.toolbar?.searchView?.setOnQueryTextListener(null)
        super.onDestroy()
    }

    override fun onDetach() {
        // Without this, the activity-scoped observers would keep calling a detached fragment.
        viewModel.getKeywordLiveData().removeObserver(keywordObserver)
        viewModel.getSearchResults().removeObserver(resultsObserver)
        super.onDetach()
        toolbarListener = null
        musicCellListener = null
        settingPref = null
    }

    override fun onResume() {
        super.onResume()
        // Deferred to a later main-loop pass; it opens the search box only when the query is
        // empty.
        handler?.post {
            val searchView = binding?.toolbar?.searchView ?: return@post
            if (searchView.query.isNullOrEmpty()) {
                expandSearchView()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        clearSearchFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // pair.first is the response and pair.second the keyword it answers; responses for a stale
        // keyword hide progress but are not stored.
        viewModel.searchResult.observe(viewLifecycleOwner) { pair ->
            hideProgress()
            if (queryText == pair.second) viewModel.setSearchResults(pair.first.results)
        }
        // Each error hides progress and shows a toast built from the error.
        viewModel.error.observe(viewLifecycleOwner) { e ->
            hideProgress()
            val context = requireContext()
            ToastHelper.show(e.toErrorMessage(context))
        }

        binding?.toolbar?.titleText?.setOnClickListener { toolbarListener?.onHomeClicked() }
        // The adapter receives the wrapper, not the parent's listener, so clicks also clear focus
        // and record history.
        binding?.musicList?.attachAdapter(musicCellCallbacks, binding?.titleText)
        binding?.toolbar?.searchView?.apply {
            // Stops the keyboard from switching to a full-screen editor.
            imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI

            // 保存済みのキーワードがあれば入力欄に戻す。
            val savedKeyword = viewModel.getKeywordLiveData().value
            if (!savedKeyword.isNullOrEmpty()) {
                // Restores the text without submitting, so no new search starts.
                setQuery(savedKeyword, false)
            }

            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // 前後の空白を除いたキーワードが変わった場合のみ更新する。
                    val trimmed = query.trim()
                    // A search starts only on submit; typing alone does nothing because
                    // onQueryTextChange returns false and changes nothing. Resubmitting the same
                    // trimmed text starts no new search.
                    if (trimmed != viewModel.getKeyword()) {
                        viewModel.setKeyword(trimmed)
                    }
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    return false
                }
            })

            // クリアボタンでキーワードと結果を消し、入力欄を開いたままにする。
            findViewById<ImageView?>(R.id.search_close_btn)?.setOnClickListener {
                // A null keyword also makes the keyword observer clear the results.
                viewModel.setKeyword(null)
                viewModel.setSearchResults(null)
                setQuery("", false)
                expandSearchView()
            }
        }
        // Draws once from the current value, because the activity-scoped observer may have fired
        // before this view existed.
        showResults(viewModel.getSearchResults().value)
    }
}
