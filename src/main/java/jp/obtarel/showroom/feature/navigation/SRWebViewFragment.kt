package jp.obtarel.showroom.feature.navigation

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ads.error.AdErrorDialogFragment
import ads.error.AdLoadingDialogFragment
import app.analytics.AdjustWebBridge
import app.databinding.WebViewBinding
import app.fragment.autoCleared
import navigation.BaseFragment
import app.navigation.NavigationViewModel
import app.navigation.RewardFlagHolder
import app.navigation.RewardedAdViewModel
import app.navigation.WebViewViewModel
import app.net.AuthWebViewClient
import app.net.WebUtils
import app.navigation2.BackHandler
import app.navigation2.ToolbarHost
import app.navigation2.findNavigator
import app.navigation2.toolbarHost as hostOfToolbar
import app.showroom.ui.NavigationEffect
import app.showroom.ui.SRWebViewUiState.SrWebViewEffect
import app.ui.ext.animateScrollTo
import app.util3.DeviceUtils
import app.util3.SnsLogin
import app.util3.SnsLoginSingleton
import app.util3.ThemeHelper
import app.util3.ToastHelper
import app.bottomnav.BottomNavigationType
import analytics.AppLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.common.view.SRProgressBar
import jp.obtarel.showroom.common.view.ToolbarWithBadgeView
import jp.obtarel.showroom.data.source.remote.net.SRWebChromeClientHelper
import kotlinx.coroutines.launch
import rewardedad.AdState
import rewardedad.RewardedAdError
import rewardedad.RewardedAdHolder

@AndroidEntryPoint
class SRWebViewFragment : BaseFragment() {

    /**
     * When the view goes away, the WebView is detached from the old refresh layout, because a view
     * can have only one parent and onCreateView adds this same instance to the next layout. Its
     * current URL is passed to setCurrentUrl, and the search item is dropped because it belongs to
     * the old menu.
     */
    private var binding by autoCleared<WebViewBinding> {
        searchMenuItem = null
        refreshLayout.removeAllViews()
        webView.url?.let { url ->
            webViewViewModel.setCurrentUrl(url)
        }
    }

    @Inject
    lateinit var rewardedAdHolder: RewardedAdHolder

    /**
     * Non-null from onCreate until onDestroy; the webView getter throws IllegalArgumentException
     * outside that window, and so does currentUrl.
     */
    private var webViewInstance: WebView? = null
    private val webView get() = requireNotNull(webViewInstance)

    private var chromeClientHelper: SRWebChromeClientHelper? = null

    /**
     * These read through binding, so they are valid only while the view exists; the client
     * callbacks check the fragment's view for null before touching them.
     */
    private val loadingIndicator: SRProgressBar get() = binding.progressBar
    private val refreshLayout: SwipeRefreshLayout get() = binding.refreshLayout
    private val toolbarWithBadge: ToolbarWithBadgeView get() = binding.toolbarWithBadge

    private var toolbarHost: ToolbarHost? = null
    private var backHandler: BackHandler? = null

    private var searchMenuItem: MenuItem? = null

    private var adLoadingDialog: AdLoadingDialogFragment? = null

    /**
     * The first two are scoped to this fragment, while navigationViewModel is shared with the
     * activity and carries tab selection and scroll-to-top effects between this page and the rest
     * of the screen.
     */
    private val webViewViewModel: WebViewViewModel by viewModels()
    private val rewardedAdViewModel: RewardedAdViewModel by viewModels()
    private val navigationViewModel: NavigationViewModel by activityViewModels()

    val currentUrl: String?
        get() = webView.url

    private val snsLogin: SnsLogin by lazy { SnsLoginSingleton.getInstance(requireContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as lifecycle owner, so the dispatcher uses it only while
        // the fragment is at least started and removes it on destroy.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)

        webViewInstance = WebView(requireContext()).also { webView ->
            webView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.sr_transparent))
        }

        webView.webViewClient = object : AuthWebViewClient(activity) {
            // Set on every intercepted link and later read by the FAB check in
            // doUpdateVisitedHistory; adPageToggled flips on each show_ad_page link and lastUrl
            // remembers the last URL seen in history.
            var isShowroomScheme = false
            var adPageToggled = false
            var lastUrl = ""

            // lastUrl means loadRewardedAd runs once per change of URL: a reload of page A does
            // not call it again, but A→B→A calls it three times because each URL differs from the
            // one before.
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                if (url != null) {
                    // With no back handler yet (before onViewCreated sets it), the FAB check is
                    // skipped. Otherwise the view model decides from the URL, the result of
                    // handleBackPress() and whether the last intercepted link used the showroom
                    // scheme.
                    backHandler?.let { handler ->
                        if (webViewViewModel.shouldUpdateFab(url, handler.handleBackPress(), isShowroomScheme)) {
                            webViewViewModel.updateFabVisibility(url)
                        }
                    }
                    if (lastUrl != url) {
                        lastUrl = url
                        webViewViewModel.loadRewardedAd(url)
                    }
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // The WebView outlives the fragment's view, so callbacks can arrive after the view
                // is destroyed; this guard keeps them from reading the binding-backed
                // loadingIndicator.
                if (this@SRWebViewFragment.view == null) {
                    return
                }
                loadingIndicator.visibility = View.GONE
                webViewViewModel.showLoading(url)
                // Clearing history here makes canGoBack false on the root page or on pages that
                // ask for it, so the next back press leaves this screen instead of stepping back
                // inside the WebView.
                clearHistoryIfNeeded(url)
                hideSoftKeyboard()
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                if (this@SRWebViewFragment.view == null) {
                    return
                }
                loadingIndicator.visibility = View.VISIBLE
                webViewViewModel.hideLoading(url)

                // A URL that maps to a bottom-navigation tab selects that tab in the shared model,
                // so the bar follows in-page navigation; URLs that map to no tab leave the bar as
                // it is.
                BottomNavigationType.fromUrl(url)?.let { action ->
                    navigationViewModel.selectButton(action)
                }
            }

            // Returning true stops the WebView from loading the link. An ad_reward link with no
            // adUnitId does not match the first branch and falls through to
            // WebUtils.handleUrlLoad.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url?.toString()
                isShowroomScheme = url?.contains("showroom:///") == true
                val adUnitId = webViewViewModel.adUnitId
                return when {
                    url?.contains("showroom:///ad_reward") == true && adUnitId != null -> {
                        // The ad call runs in the fragment's lifecycleScope because
                        // shouldOverrideUrlLoading must return at once. A ready ad plays, and
                        // otherwise a load starts with the second argument set to true.
                        lifecycleScope.launch {
                            if (rewardedAdHolder.isReady(adUnitId)) {
                                rewardedAdHolder.play(adUnitId)
                            } else {
                                rewardedAdHolder.loadAd(adUnitId, true)
                            }
                        }
                        true
                    }

                    url?.contains("showroom:///show_ad_page_on_webview") == true -> {
                        // 2回目の呼び出しでのみリロードする
                        if (adPageToggled) {
                            // Traced over several links: the first, third and fifth only set the
                            // flag, and the second and fourth reload.
                            webViewViewModel.reloadRewardedAd()

                            adPageToggled = false
                        } else {
                            adPageToggled = true
                        }
                        true
                    }

                    else -> WebUtils.handleUrlLoad(activity, view, url)
                }
            }
        }
        // The value from WebUtils.buildUserAgent() is placed in front, and the system's default
        // user agent is kept after it.
        webView.settings.userAgentString = WebUtils.buildUserAgent() + webView.settings.userAgentString
        webView.settings.javaScriptEnabled = true
        webView.settings.mediaPlaybackRequiresUserGesture = false
        // The helper must exist before onActivityResult, onSaveInstanceState and onViewCreated use
        // it; it is nulled in onDestroy, so later results are dropped.
        chromeClientHelper = SRWebChromeClientHelper().also {
            it.setupWebView(this, webView)
        }

        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.domStorageEnabled = true

        // The error dialog posts its result to the child fragment manager under this key. A
        // "result" string is passed to loadAd as the ad unit with the flag set to true, and a
        // bundle without it is ignored.
        childFragmentManager.setFragmentResultListener("request_key_add_error_dialog_fragment", this) { _, bundle ->
            bundle.getString("result")?.let {
                lifecycleScope.launch {
                    rewardedAdHolder.loadAd(it, true)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The same WebView instance is added to each new refresh layout. Its layoutParams are set
        // only after addView, which assigns the default params that are then stretched to fill.
        binding = WebViewBinding.inflateBinding(inflater, container, false)
        refreshLayout.addView(webView)
        webView.layoutParams = webView.layoutParams.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        return binding.root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Activity results go only to the chrome client helper, not to super.
        chromeClientHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        chromeClientHelper = null
        // Destroyed here, not with the view, because the instance spans view recreations; the
        // reference is nulled afterwards so the getter fails fast.
        DeviceUtils.destroyWebView(webView)
        webViewInstance = null
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause. clearCache(true) also removes disk-cached files, and the same
        // clearing runs when the login changes.
        clearWebCache()
    }

    override fun onResume() {
        super.onResume()
        // The event is posted once per completed Twitter auth, and the flag is then reset so later
        // resumes do not post it again.
        if (snsLogin.isTwitterAuthed) {
            app().postEvent(RewardFlagHolder())
            snsLogin.resetTwitterAuthed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The WebView's back/forward list goes into the same bundle as the helper's state; both
        // are restored in onViewCreated.
        webView.saveState(outState)
        chromeClientHelper?.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger.logInfo("hardwareAccelerated: ${webView.isHardwareAccelerated}")
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)

        // Both are resolved for each new view; until then doUpdateVisitedHistory and the dock
        // effects skip their calls.
        toolbarHost = hostOfToolbar
        backHandler = findNavigator()

        // Bound to the view lifecycle, so a new bridge observer is attached for each view.
        viewLifecycleOwner.lifecycle.addObserver(AdjustWebBridge(app(), webView))

        ThemeHelper.applyWebDarkMode(requireContext(), webView)

        refreshLayout.setOnRefreshListener(refreshListener)
        ToastHelper.setUpRefreshLayout(refreshLayout)
        // The listener is set, but the layout starts disabled, so pulling does nothing until
        // something enables it.
        refreshLayout.isEnabled = false

        toolbarHost?.setupToolBar(viewLifecycleOwner, toolbarWithBadge.toolbar)
        toolbarHost?.setUpButtonVisible(false)
        if (savedInstanceState != null) {
            // Runs before startObserve, whose collector loads the view model's URL only while
            // webView.url is still null.
            webView.restoreState(savedInstanceState)
            chromeClientHelper?.restoreState(savedInstanceState)
        }

        startObserve()
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBack()
        }
    }

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.menu_searchable, menu)
            // Kept so each uiState emission can set the item's visibility.
            searchMenuItem = menu.findItem(R.id.search)
            menu.findItem(R.id.help)?.isVisible = false
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                R.id.search -> {
                    toolbarHost?.navigateUp()
                    return true
                }
                else -> false
            }
        }
    }

    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        reloadWebView()
        // The spinner is cleared as soon as the reload starts, not when the page finishes.
        refreshLayout.isRefreshing = false
    }

    /**
     * Casts the application context to App; App must be the application class.
     */
    private fun app(): App {
        return requireContext().applicationContext as App
    }

    private fun handleBack() {
        if (canGoBack()) {
            webView.goBack()
        } else {
            // The callback is disabled while re-dispatching, so onBackPressed skips this callback
            // and goes to the next handler instead of looping back here; it takes the next back
            // press again, for when this page stays shown.
            backPressedCallback.isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
            backPressedCallback.isEnabled = true
        }
    }

    private fun hideSoftKeyboard() {
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the root view's window token, so it needs a live binding; onPageFinished checks for
        // the view first.
        inputMethodManager.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    private fun loadUrl(url: String?) {
        ToastHelper.loadUrl(webView, url)
    }

    private fun startObserve() {

        viewLifecycleOwner.lifecycleScope.launch {
            // CREATED keeps both collectors running while the fragment is stopped, and they stop
            // only when the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    // The title is compared first, so repeated emissions leave it untouched. The
                    // page loads here only while the WebView has none: WebUtils.handleUrlLoad may
                    // take the URL, and otherwise loadUrl loads it. Later changes to uiState.url
                    // do not navigate; the LoadUrl effect does.
                    webViewViewModel.uiState.collect { uiState ->
                        if (toolbarWithBadge.toolbar.title != uiState.title) {
                            toolbarWithBadge.toolbar.title = uiState.title
                        }
                        if (webView.url == null) {
                            if (!WebUtils.handleUrlLoad(activity, webView, uiState.url)) {
                                loadUrl(uiState.url)
                            }
                        }
                        setToolbarBorder(uiState.isToolbarBottomBorderVisible)

                        searchMenuItem?.isVisible = uiState.isSearchButtonVisible
                        // Only the first effect in the list is handled per emission, and any
                        // others wait for a later emission.
                        uiState.effects.firstOrNull().also { effect ->
                            when (effect) {
                                is SrWebViewEffect.DockVisibilityChanged -> if (effect.isVisible) {
                                    // A visible dock clears the back handler's history; a hidden
                                    // dock sends it home.
                                    backHandler?.clearHistory()
                                } else {
                                    backHandler?.navigateHome()
                                }

                                is SrWebViewEffect.LoadUrl -> {
                                    loadUrl(effect.url)
                                }

                                is SrWebViewEffect.Reload -> reloadWebView()

                                is SrWebViewEffect.LoginChanged -> {
                                    clearWebCache()
                                    if (effect.shouldReloadWebView) {
                                        reloadWebView()
                                    }
                                }

                                is SrWebViewEffect.LoadRewardedAd -> {
                                    val adUnitId = webViewViewModel.adUnitId
                                    // Unlike the ad_reward link, this loads with no second
                                    // argument and skips units that are already ready.
                                    if (adUnitId != null && !rewardedAdHolder.isReady(adUnitId)) {
                                        rewardedAdHolder.loadAd(adUnitId)
                                    }
                                }

                                else -> Unit
                            }

                            if (effect != null) {
                                // effectを消費する
                                webViewViewModel.removeEffect(effect)
                            }
                        }
                    }
                }

                // Runs beside the uiState collector.
                launch {
                    rewardedAdHolder.state.collect { state ->
                        val adUnitId = webViewViewModel.adUnitId

                        // A Loading state that plays on load opens the loading dialog. Any other
                        // state dismisses it if it is showing.
                        if (state is AdState.LoadEvent.Loading && state.autoPlay) {
                            adLoadingDialog = AdLoadingDialogFragment.newInstance()
                            adLoadingDialog?.showOnce(childFragmentManager)
                        } else {
                            adLoadingDialog?.dialog?.takeIf { it.isShowing }?.let { adLoadingDialog?.dismiss() }
                        }

                        // Error dialogs need a known adUnitId, and a null error message is shown
                        // as an empty string.
                        if (state is AdState.LoadEvent.LoadFailed && state.autoPlay && state.error != null && adUnitId != null) {
                            AdErrorDialogFragment.newInstance(adUnitId, RewardedAdError(state.error.message.orEmpty(), state.error.code)).showOnce(childFragmentManager)
                        }

                        if (state is AdState.LoadEvent.Loaded && state.autoPlay) {
                            // Plays the unit named by the state, not the view model's current
                            // adUnitId.
                            rewardedAdHolder.play(state.adUnitId)
                        }

                        if (state is AdState.PlayEvent.Rewarded) {
                            rewardedAdViewModel.registerGachaReward()
                        }

                        if (state is AdState.PlayEvent.PlayFailed && state.error != null && adUnitId != null) {
                            AdErrorDialogFragment.newInstance(adUnitId, RewardedAdError(state.error.message.orEmpty(), state.error.code)).showOnce(childFragmentManager)
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The RESUMED scope means scroll-to-top effects are handled only while this page
                // is in front. Effects still in the list are seen on the next resume, and only the
                // first ScrollToTop of each emission is used.
                navigationViewModel.effects
                    .collect { effects ->
                        effects.firstOrNull { it is NavigationEffect.ScrollToTop }?.let { effect ->
                            webView.animateScrollTo(0)
                            navigationViewModel.consumeEffect(effect)
                        }
                    }
            }
        }
    }

    /**
     * Shared by handleBack and handleBackPressed, and like them it needs the WebView to exist.
     */
    fun canGoBack(): Boolean {
        return webView.canGoBack()
    }

    /**
     * Goes back one page when the page has history; false when there is none.
     */
    fun handleBackPressed(): Boolean {
        if (!canGoBack()) return false
        webView.goBack()
        return true
    }

    /**
     * Also clears find-in-page matches; called from onPause and from the LoginChanged effect.
     */
    fun clearWebCache() {
        webView.clearCache(true)
        webView.clearMatches()
    }

    /**
     * History is cleared for the page whose URL equals getPageUrl(), or for any URL with
     * clear_web_history=1. For example, "...?clear_web_history=1" clears it, but
     * "...?clear_web_history=true" does not. Null or empty URLs are ignored.
     */
    fun clearHistoryIfNeeded(url: String?) {
        if (url == null || TextUtils.isEmpty(url)) {
            return
        }

        // Exact string equality: the page URL with an extra query string does not match and goes
        // on to the clear_web_history check.
        if (url == webViewViewModel.getPageUrl()) {
            webView.clearHistory()
            return
        }

        val uri = Uri.parse(url) ?: return
        val paramValue = uri.getQueryParameter("clear_web_history")
        if (paramValue == null || paramValue != "1") {
            return
        }

        webView.clearHistory()
    }

    fun reloadWebView() {
        webView.reload()
    }

    fun setToolbarBorder(isVisible: Boolean) {
        if (isVisible) {
            // The elevation comes from the toolbar_elevation dimension in pixels; turning the
            // border off sets the elevation to 0 and removes the bottom border.
            toolbarWithBadge.elevation = resources.getDimension(R.dimen.toolbar_elevation)
            toolbarWithBadge.setBorderBottom(true)
        } else {
            toolbarWithBadge.elevation = 0f
            toolbarWithBadge.setBorderBottom(false)
        }
    }

    /**
     * Posted after the user picks another region; the shell reloads its menus.
     */
    class RegionChangedEvent
}
