/*
 * Builds the karaoke home list from a ranking and a play history held by a MusicViewModel. That
 * view model is shared with the nearest FavoriteHost ancestor when one exists. onViewCreated
 * observes ranking and error data, then calls loadContent. loadContent shows cached data at once
 * or starts a load with a spinner, and a later ranking delivery reaches showContent through
 * showRanking. showContent flattens each non-empty source into a title, at most five entries and a
 * spacer. The parent fragment must implement both KaraokeToolbarListener and MusicCellListener.
 */
package jp.obtarel.showroom.feature.karaoke

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import app.favorite.ChatFragmentBase
import app.favorite.EmptyMusicInfo
import app.favorite.FragmentNavigator
import app.favorite.KaraokeToolbarListener
import app.favorite.MusicCellListener
import app.fragment.autoCleared
import app.karaoke.viewmodel.FavoriteHost
import app.karaoke.viewmodel.MusicViewModel
import app.ui.ext.ViewUtils
import app.util3.AndroidUtils
import app.util3.ToastUtils
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.MusicHistory
import jp.obtarel.showroom.data.source.remote.net.value.MusicInfo
import jp.obtarel.showroom.data.source.remote.net.value.MusicRanking
import jp.obtarel.showroom.data.toErrorMessage
import app.databinding.MusicHomeBinding

class MusicHomeFragment : ChatFragmentBase() {
    private var toolbarListener: KaraokeToolbarListener? = null
    private var cellListener: MusicCellListener? = null

    // The view model is shared with the nearest FavoriteHost ancestor, or owned by this fragment if there is none
    private val ownerLookup by lazy(LazyThreadSafetyMode.NONE) {
        var fragment: Fragment? = parentFragment
        while (null != fragment) {
            if (fragment is FavoriteHost) {
                break
            }
            fragment = fragment.parentFragment
        }
        (fragment as? FavoriteHost) as? ViewModelStoreOwner
    }
    private val viewModel: MusicViewModel by viewModels({ ownerLookup ?: this })
    private var binding by autoCleared<MusicHomeBinding>()

    private fun hideLoading() {
        if (isDetached || null == activity) {
            return
        }
        ViewUtils.setVisible(binding.progress, false)
    }

    private fun showRanking(ranking: MusicRanking) {
        // History is read from the view model, not observed, so the ranking delivery drives both
        // sections. A null history throws at this point.
        val history = viewModel.getHistory()!!
        showContent(ranking, history)
        hideLoading()
    }

    private fun showError(e: ApiError) {
        hideLoading()
        ToastUtils.show(e.toErrorMessage(requireContext()))
    }

    private fun loadContent() {
        if (null == activity) {
            return
        }
        // Both parts must be cached to skip loading. If either is null, both are reloaded, and the
        // result arrives through the getRanking observer.
        val (ranking, history) = viewModel.getRankingAndHistory()
        if (null == ranking || null == history) {
            ViewUtils.setVisible(binding.progress, true)
            viewModel.loadRankingAndHistory()
        } else {
            showContent(ranking, history)
        }
    }

    fun showContent(musicRanking: MusicRanking, musicHistory: MusicHistory) {
        if (isDetached || null == activity) {
            return
        }
        // For example, 8 ranking entries and 2 history entries give title, 5 rankings, spacer,
        // title, 2 histories and spacer, for 11 items.
        val data = ArrayList<MusicInfo>()
        run {
            val list = musicRanking.sortedValues ?: return@run
            if (list.size == 0) {
                // An empty list skips only this section.
                return@run
            }
            val item = TitleItem(AndroidUtils.getLocalizedString(R.string.L_KARAOKE_RANKING))
            item.clickListener = TitleItem.ItemClickListener {
                parentFragment.let {
                    // The ranking title opens the full ranking only when the parent can navigate.
                    // Otherwise the click does nothing.
                    if (null != it && it is FragmentNavigator) {
                        it.showFragment(KaraokeRankingFragment.newInstance(false), "MusicRankingFragment")
                    }
                }
            }
            data.add(item)
            data.addAll(list.take(5))
            data.add(EmptyMusicInfo())
        }
        run {
            val list = musicHistory.sortedValues ?: return@run
            if (list.size == 0) {
                return@run
            }
            data.add(TitleItem(AndroidUtils.getLocalizedString(R.string.L_HISTORY)))
            data.addAll(list.take(5))
            data.add(EmptyMusicInfo())
        }
        // If cellListener is null, the method returns without attaching an adapter, so the list
        // keeps its previous contents.
        binding.musicList.attachAdapter(cellListener ?: return)
                .setItems(data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Both casts target the same parent fragment. Attaching throws unless it implements both
        // interfaces.
        toolbarListener = (parentFragment as? KaraokeToolbarListener)
                ?: throw RuntimeException("$parentFragment must implement KaraokeToolbarListener")
        cellListener = (parentFragment as? MusicCellListener)
                ?: throw RuntimeException("$parentFragment must implement MusicCellListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MusicHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        toolbarListener = null
        cellListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.header.run {
            setUser(toolbarListener)
            setLabel(AndroidUtils.getLocalizedString(R.string.L_KARAOKE_TOP))
        }

        viewModel.getRanking().observe(viewLifecycleOwner, Observer(::showRanking))
        viewModel.getError().observe(viewLifecycleOwner, Observer(::showError))

        // Runs after the observers are registered, so a load started here delivers its ranking or
        // error to them.
        loadContent()
    }

    companion object MusicHomeCompanion
}
