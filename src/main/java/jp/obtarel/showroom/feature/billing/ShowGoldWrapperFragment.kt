/*
 * Wraps a ShowGoldFragment held in a child container, titles the toolbar with R.string.L_GOLD_BUY
 * and sends Back through the child back stack. onCreate registers the back callback, and
 * onViewCreated binds the toolbar and runs initContent. initContent sets the up button from the
 * child back stack and keeps it current with a listener. onDestroyView removes that listener,
 * since initContent adds a new one for every view the fragment creates.
 */
package jp.obtarel.showroom.feature.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import app.navigation2.ToolbarHost
import app.navigation2.toolbarHost
import jp.obtarel.showroom.base.BaseFragment
import jp.obtarel.showroom.R

class ShowGoldWrapperFragment :
    BaseFragment() {

    /**
     * Bound in onViewCreated before initContent reads it.
     */
    lateinit var toolbar: Toolbar

    companion object {

        // Tells the controller whether the child back stack currently has entries.
        private fun ShowGoldWrapperFragment.updateBackStackState(drawerController: ToolbarHost?) {
            drawerController?.setUpButtonVisible(this.hasBackStackEntries())
        }
    }

    /**
     * Starts enabled and is only ever switched off, once Back arrives while the child stack is
     * empty.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = handleBackPress()
    }

    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    private fun initContent() {
        val drawerController: ToolbarHost? = toolbarHost
        drawerController?.setupToolBar(
            viewLifecycleOwner, toolbar,
            getString(R.string.L_GOLD_BUY)
        )
        // Sets the initial state, because the listener fires only on later back stack changes.
        drawerController?.setUpButtonVisible(hasBackStackEntries())
        val listener = FragmentManager.OnBackStackChangedListener {
            updateBackStackState(drawerController)
        }
        backStackListener = listener
        childFragmentManager.addOnBackStackChangedListener(listener)
        // The cast throws if the container holds no ShowGoldFragment.
        val showGoldFragment =
            childFragmentManager.findFragmentById(R.id.showgold_fragment_container) as ShowGoldFragment
        showGoldFragment.setBottomPadding(
            resources.getDimensionPixelSize(
                R.dimen.list_bottom_padding_for_fab
            )
        )
    }

    private fun hasBackStackEntries(): Boolean {
        return this.childFragmentManager.backStackEntryCount > 0
    }

    private fun handleBackPress() {
        if (hasBackStackEntries()) {
            // Pops one entry, and the back stack listener then refreshes the up button.
            this.childFragmentManager.popBackStack()
        } else {
            // Disable this callback so the dispatcher falls through to the activity's default handling.
            backPressedCallback.isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so the dispatcher drops the callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            backPressedCallback
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_show_gold_wrapper, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        initContent()
    }

    override fun onDestroyView() {
        backStackListener?.let { childFragmentManager.removeOnBackStackChangedListener(it) }
        backStackListener = null
        super.onDestroyView()
    }
}
