/*
 * Shows the karaoke song ranking in one of two layouts, chosen once from the creation argument: a
 * pull-down list with an action bar, or a plain list with a header. The music view model is shared
 * with the nearest FavoriteHost ancestor when one exists, so a ranking already loaded there is
 * shown at once instead of being fetched again. Ranking and error LiveData drive the list and the
 * progress bar. Both listeners come from the parent fragment and are passed to the toolbar binding
 * and to the list cells. Create it through newInstance, because onCreate reads a required
 * argument.
 */
package jp.obtarel.showroom.feature.karaoke

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.databinding.MusicListFragmentBinding
import app.databinding.MusicPullDownListBinding
import app.favorite.KaraokeToolbarListener
import app.favorite.MusicCellListener
import favorite.RankingFragmentBase
import app.fragment.autoCleared
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.MusicInfo
import jp.obtarel.showroom.data.source.remote.net.value.MusicRanking
import jp.obtarel.showroom.data.toErrorMessage
import app.ui.ext.ViewUtils
import app.util3.AndroidUtils
import app.util3.ToastUtils
import app.karaoke.viewmodel.FavoriteHost
import app.karaoke.viewmodel.MusicViewModel

class KaraokeRankingFragment : RankingFragmentBase() {
    
    private var toolbarListener: KaraokeToolbarListener? = null
    private var cellListener: MusicCellListener? = null

    // Shares the view model of the nearest FavoriteHost ancestor, or keeps its own when there is none
    private val viewModel: MusicViewModel by run {
        // Runs on the first access of viewModel, after attach, when parentFragment is set. It
        // walks up every ancestor, so a FavoriteHost grandparent is found even when the direct
        // parent is not one.
        val hostOwner = lazy(LazyThreadSafetyMode.NONE) {
            var parent = parentFragment
            while (parent != null && parent !is FavoriteHost) {
                parent = parent.parentFragment
            }
            (parent as? FavoriteHost) as? ViewModelStoreOwner
        }
        // When no ancestor qualifies, the view model lives in this fragment's own store, so each
        // instance then loads its own ranking.
        viewModels<MusicViewModel>(ownerProducer = { hostOwner.value ?: this })
    }

    /**
     * For each instance, only the binding below that matches this flag is ever assigned, so every
     * later binding access must branch on this same flag.
     */
    private var isToolMenu = true
    
    // Binding
    var bindingMusicPullDownList by autoCleared<MusicPullDownListBinding>()
    
    var bindingMusicList by autoCleared<MusicListFragmentBinding>()

    /**
     * Both listener fields are cleared again in onDetach, and the show methods check for that
     * before using them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = parentFragment
        if (parent !is KaraokeToolbarListener) {
            throw RuntimeException("$parent must implement KaraokeToolbarListener")
        }
        toolbarListener = parent
        if (parent !is MusicCellListener) {
            throw RuntimeException("$parent must implement MusicCellListener")
        }
        cellListener = parent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when the fragment was built without arguments; a bundle without
        // the key yields false, which selects the plain list layout.
        isToolMenu = requireArguments().getBoolean(ARG_IS_TOOL_MENU_ID)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return if (isToolMenu) {
            bindingMusicPullDownList = MusicPullDownListBinding.inflate(inflater, container, false)
            bindingMusicPullDownList.root
        } else {
            bindingMusicList = MusicListFragmentBinding.inflate(inflater, container, false)
            bindingMusicList.root
        }
    }

    override fun onDetach() {
        super.onDetach()
        toolbarListener = null
        cellListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isToolMenu) {
            val bindingAction = bindingMusicPullDownList.actionBinding
            bindingAction.setUser(toolbarListener)
            bindingAction.setLabel(AndroidUtils.getLocalizedString(R.string.L_KARAOKE_RANKING))
        } else {
            val bindingHeader = bindingMusicList.musicListHeader
            bindingHeader.titleText.text = AndroidUtils.getLocalizedString(R.string.L_KARAOKE_RANKING)
            bindingHeader.setViewModel(toolbarListener)
        }

        // Observers
        viewModel.getRanking().observe(viewLifecycleOwner) { ranking ->
            onRankingLoaded(ranking)
        }
        // Both observers use viewLifecycleOwner, so they stop with the view and are registered
        // again when the view is recreated.
        viewModel.getError().observe(viewLifecycleOwner) { error ->
            onRankingError(error)
        }

        // A ranking already held by the shared view model, for example one loaded under the same
        // host, is shown directly. Otherwise the spinner shows and a load starts, and its result
        // or error arrives through the observers above.
        if (activity != null) {
            val rankingValue = viewModel.getRankingValue()
            if (rankingValue == null) {
                showLoading()
                viewModel.loadMusicRanking()
            } else {
                showRanking(rankingValue)
            }
        }
    }

    private fun onRankingLoaded(ranking: MusicRanking?) {
        hideLoading()
        showRanking(ranking)
    }

    private fun onRankingError(error: ApiError?) {
        // The spinner is hidden before the toast, so a failed load does not leave it spinning.
        hideLoading()
        // error is ApiError, toErrorMessage expects Context
        ToastUtils.show(error!!.toErrorMessage(requireContext()))
    }

    fun showRanking(ranking: MusicRanking?) {
        // Results that arrive after the fragment has lost its activity are dropped here, and the
        // list keeps what it last showed.
        if (isDetached || activity == null) {
            return
        }
        // A null ranking, a null list or a list that is not an ArrayList leaves the current items
        // untouched. If onDetach already cleared cellListener, the method returns before setting
        // items. The list is copied into a new ArrayList before setItems.
        ranking?.getSortedValues()?.let { list ->
            if (list is ArrayList) {
                if (isToolMenu) {
                    val listView = bindingMusicPullDownList.musicListView.attachAdapter(cellListener ?: return)
                    listView.setItems(ArrayList<MusicInfo>(list))
                } else {
                    val listView = bindingMusicList.musicList.attachAdapter(cellListener ?: return)
                    listView.setItems(ArrayList<MusicInfo>(list))
                }
            }
        }
    }

    fun showLoading() {
        if (isDetached || activity == null) {
            return
        }
        if (isToolMenu) {
            ViewUtils.setVisible(bindingMusicPullDownList.progressBar, true)
        } else {
            ViewUtils.setVisible(bindingMusicList.progressBar, true)
        }
    }

    private fun hideLoading() {
        if (isDetached || activity == null) {
            return
        }
        if (isToolMenu) {
            ViewUtils.setVisible(bindingMusicPullDownList.progressBar, false)
        } else {
            ViewUtils.setVisible(bindingMusicList.progressBar, false)
        }
    }

    companion object {
        private const val ARG_IS_TOOL_MENU_ID = "ARG_IS_TOOL_MENU_ID"

        /**
         * The flag is stored in the arguments bundle, which the framework restores when it
         * recreates the fragment, so onCreate reads it back.
         */
        fun newInstance(isToolMenu: Boolean): KaraokeRankingFragment {
            val fragment = KaraokeRankingFragment()
            val bundle = Bundle()
            bundle.putBoolean(ARG_IS_TOOL_MENU_ID, isToolMenu)
            fragment.arguments = bundle
            return fragment
        }
    }
}
