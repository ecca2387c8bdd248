/*
 * Shows the detail screen for one song, which newInstance passes in as a serialized argument.
 * onCreate resets the song's selected key and builds an ArtistData from it. onCreateView binds the
 * song, the artist and this fragment as handler. onViewCreated asks the MusicViewModel for the
 * original key. Either the result or the error hides the progress bar and sets originalKeyLoaded,
 * which selectOriginalKey checks. playSong posts a SongEvent through the App only when the
 * connected-audio-device live data reads true. The parent fragment must implement
 * MusicCellListener.
 */
package jp.obtarel.showroom.feature.karaoke

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import dialogs.AlertDialogFragment
import app.databinding.MusicDetailBinding
import app.favorite.MusicCellListener
import app.favorite.ViewFragmentBase
import app.fragment.autoCleared
import app.karaoke.viewmodel.FavoriteHost
import app.karaoke.viewmodel.MusicViewModel
import app.util3.AndroidUtils
import app.util3.ToastUtils
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.ArtistData
import jp.obtarel.showroom.data.source.remote.net.value.OriginalKeyResponse
import jp.obtarel.showroom.data.source.remote.net.value.SongData
import jp.obtarel.showroom.util.ConnectedAudioDeviceLiveData

class MusicDetailFragment : ViewFragmentBase() {
    private var listener: MusicCellListener? = null
    private var binding by autoCleared<MusicDetailBinding>()
    private val app: App by lazy { requireActivity().applicationContext as App }
    private lateinit var artistData: ArtistData
    private lateinit var song: SongData
    private var originalKeyLoaded: Boolean = false

    // The view model is shared with the nearest FavoriteHost ancestor, or owned by this fragment if there is none
    private val ownerLookup by lazy(LazyThreadSafetyMode.NONE) {
        // Walks up from the direct parent. A FavoriteHost that is not also a ViewModelStoreOwner
        // yields null here as well.
        var fragment: Fragment? = parentFragment
        while (null != fragment) {
            if (fragment is FavoriteHost) {
                break
            }
            fragment = fragment.parentFragment
        }
        (fragment as? FavoriteHost) as? ViewModelStoreOwner
    }
    /**
     * The owner lambda runs on first access, in onViewCreated, when parentFragment is already set,
     * so every fragment under the same host gets the same MusicViewModel.
     */
    private val viewModel: MusicViewModel by viewModels({ ownerLookup ?: this })

    class SongEvent(val song: SongData) {
    }

    companion object {
        private const val ARG_SONG = "ARG_SONG"

        fun newInstance(song: SongData): MusicDetailFragment {
            return MusicDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_SONG, song)
                }
            }
        }
    }

    /**
     * キーを変更する
     */
    fun transposeKey(diff: Int) {
        // Changes the shared song object in place. For example, a selected key of 2 with diff -3
        // becomes -1.
        song.selectedKey += diff
    }

    /**
     * 実際にfragmentをpopする
     */
    fun popBackStack() {
        parentFragmentManager.popBackStack()
    }

    /**
     * Zero gets its own plus-minus form, and negatives use the Unicode minus sign instead of a
     * hyphen, so -3 gives "−3" and 4 gives "+4".
     */
    fun formatKeyOffset(key: Int): String {
        return when {
            key == 0 -> "\u00b10"
            key > 0 -> "+$key"
            else -> "\u2212${Math.abs(key)}"
        }
    }

    fun openArtist(artistData: ArtistData) {
        // popBackStack is asynchronous, so listener is still set when the artist click is
        // forwarded on the next line.
        popBackStack()
        listener?.onArtistClicked(artistData)
    }

    fun selectOriginalKey() {
        // The flag is false until storeOriginalKey runs, and again after an error, so tapping
        // before the fetch ends also shows this dialog.
        if (!originalKeyLoaded) {
            AlertDialogFragment.Builder()
                    .setMessage(getString(R.string.L_KARAOKE_THERE_IS_NO_DATA_OF_ORIGINAL_KEY))
                    .setPositiveButtonTextRes(R.string.L_OK)
                    .build()
                    .show(childFragmentManager, "OriginalKeyAlertDialog")
        } else {
            song.selectedKey = song.originalKey
        }
    }

    fun playSong(song: SongData) {
        if (song.artistName.isNullOrEmpty() || song.songName.isNullOrEmpty()) {
            return
        }

        val activity = activity ?: return
        val connectedAudioDeviceLiveData = ConnectedAudioDeviceLiveData.get(activity)
        connectedAudioDeviceLiveData.restart()
        // Only an explicit true posts the event. A false or null value shows the earphone alert
        // instead.
        if (true == connectedAudioDeviceLiveData.value) {
            app.postEvent(SongEvent(song))
        } else {
            AlertDialog.Builder(context)
                    .setTitle(R.string.L_KARAOKE_REQUIRE_EARPHONE_ALERT_TITLE)
                    .setMessage(R.string.L_KARAOKE_REQUIRE_EARPHONE_ALERT_MESSAGE)
                    .setPositiveButton(R.string.L_OK, null)
                    .show()
        }
    }

    /**
     * No-op callback used only so the live data has an observer for as long as this fragment's
     * lifecycle lasts.
     */
    private fun ignoreConnectedState(connected: Boolean?) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws at attach time unless the parent fragment implements MusicCellListener.
        listener = (parentFragment as? MusicCellListener)
                ?: throw RuntimeException("$parentFragment must implement MusicCellListener")

        val liveData = ConnectedAudioDeviceLiveData.get(context)
        liveData.observe(this, Observer(::ignoreConnectedState))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the typed getSerializable on API 33 and later, and the cast form below that. A
        // missing or wrong-typed argument fails with a NullPointerException.
        song = requireArguments().let {
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getSerializable(ARG_SONG, SongData::class.java) else it.getSerializable(ARG_SONG) as? SongData)!!
        }.also {
            // The key offset starts at 0 each time the fragment is created, even when it is
            // recreated from the same arguments.
            it.selectedKey = 0
        }

        artistData = ArtistData().apply {
            artistId = song.artistCode
            artistName = song.artistName
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MusicDetailBinding.inflate(inflater, container, false)
        binding.setSong(song)
        binding.setHandler(this)
        binding.setArtist(artistData)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.getOriginalKey().observe(viewLifecycleOwner, Observer(::storeOriginalKey))
        viewModel.getError().observe(viewLifecycleOwner, Observer(::showOriginalKeyError))
        viewModel.fetchOriginalKey(song.requestId)
    }

    private fun storeOriginalKey(response: OriginalKeyResponse?) {
        if (isDetached || null == activity) {
            return
        }
        binding.progressBar.visibility = View.GONE
        binding.footer.visibility = View.VISIBLE
        // binding.song is the same object bound in onCreateView, so the layout sees the new key. A
        // null response or null results stores 0 and still counts as loaded.
        binding.song?.originalKey = response?.results?.run { originalKey } ?: 0
        originalKeyLoaded = true
    }

    private fun showOriginalKeyError(e: ApiError) {
        binding.progressBar.visibility = View.GONE
        binding.footer.visibility = View.VISIBLE
        binding.subtitleView.text = "--"
        // Clearing the flag makes a later selectOriginalKey show the no-data dialog, not apply a
        // stale key.
        originalKeyLoaded = false
        ToastUtils.show(AndroidUtils.getLocalizedString(R.string.L_KARAOKE_FAILED_TO_FETCH_ORIGINAL_KEY))
    }
}
