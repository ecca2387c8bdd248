/*
 * Hosts the settings pages in its child fragment manager and keeps the toolbar up button and
 * system back in step with that manager's back stack. A back callback registered in onCreate pops
 * a child entry when there is one, and otherwise hands the press to the activity. A back stack
 * listener added with each view shows the up button only while entries exist, and onDestroyView
 * removes it.
 */
package jp.obtarel.showroom.feature.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import app.fragment.autoCleared
import app.navigation.NavigationViewModel
import app.navigation2.toolbarHost
import dialogs.BaseFragment
import jp.obtarel.showroom.R
import app.databinding.SettingsWrapperBinding

/**
 * 設定画面のホストコンテナ。
 */
class SettingsWrapperFragment : BaseFragment() {
    var binding: SettingsWrapperBinding by autoCleared()
    private val viewModel: NavigationViewModel by activityViewModels()

    /**
     * Enabled from the start. Because it is added with the fragment as lifecycle owner, it is
     * active only while this fragment is started.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = handleBackPress()
    }

    /**
     * Kept so the exact instance can be removed when the view is destroyed.
     */
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // childFragmentManager の backStack が空のとき、このコールバックを off にして
        // OnBackPressedDispatcher へ委譲する
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingsWrapperBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbarHost = this.toolbarHost
        toolbarHost?.setupToolBar(
            lifecycleOwner = viewLifecycleOwner,
            toolbar = binding.toolbar.toolbar,
            title = getString(R.string.L_APP_SETTING),
        )
        // Sets the initial state because the listener fires only on later changes. For example,
        // with one restored entry the button shows at once.
        toolbarHost?.setUpButtonVisible(hasChildFragments())

        val listener = FragmentManager.OnBackStackChangedListener {
            toolbarHost?.setUpButtonVisible(hasChildFragments())
        }
        backStackListener = listener
        childFragmentManager.addOnBackStackChangedListener(listener)
    }

    override fun onDestroyView() {
        // Without this, a listener from a destroyed view would keep driving the toolbar.
        backStackListener?.let { childFragmentManager.removeOnBackStackChangedListener(it) }
        backStackListener = null
        super.onDestroyView()
    }

    private fun handleBackPress() {
        if (hasChildFragments()) {
            // Pops the top entry synchronously. For example, with 2 entries this leaves 1 and the
            // up button stays visible.
            childFragmentManager.popBackStackImmediate()
        } else {
            // 設定ルートなら Activity に背面遷移を委譲する。
            // dispatcher 循環を避けるため、先に自身を無効化してから親へ渡す。
            backCallback.isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
            // Re-enabled so that later presses reach this fragment again if it is still shown.
            backCallback.isEnabled = true
        }
    }

    /**
     * A count of 0 means the settings root is showing.
     */
    private fun hasChildFragments() = childFragmentManager.backStackEntryCount > 0
}
