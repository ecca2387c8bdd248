package jp.obtarel.showroom

import android.content.Intent
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.getValue
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.bottomnav.BottomNavigationBar
import app.bottomnavigation.BottomNavigationButton
import app.databinding.MainActivityBinding
import app.di.AppModule
import app.di2.DeepLinkResolver
import app.di2.DestinationHandlerImpl
import app.di2.DestinationNavigator
import app.navigation.DrawerFragment
import app.navigation.NavigationViewModel
import app.navigation2.BackHandler
import app.navigation2.NavigationHost
import app.navigation2.Navigator
import app.navigation2.PopUpToOption
import app.navigation2.ToolbarHost
import app.net.DefaultUrlBuilder
import app.repository.NavigationMenu
import app.showroom.ui.BottomNavigationState
import app.showroom.ui.NavigationEffect
import app.showroom.ui.ScreenState
import app.theme.Theme
import app.util3.SnsLoginSingleton
import app.util3.ToastHelper
import com.facebook.CallbackManager
import core.client.app.startup.ActivityInitializer
import core.client.app.util.FacebookLoginHelper
import event.recommend.RecommendEventDialogFragment
import jp.obtarel.showroom.common.view.NetworkRetryView
import jp.obtarel.showroom.common.view.fab.AdRewardFloatingActionButton
import jp.obtarel.showroom.core.cocos.SRCocos2dxViewProvider
import jp.obtarel.showroom.data.toErrorMessage
import jp.obtarel.showroom.feature.navigation.NavigationDrawerFragment_
import jp.obtarel.showroom.feature.room.SRGLSurfaceView
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.net.TwitterRequestClient
import jp.obtarel.showroom.net.value.Region
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

/**
 * The newer shell: the nav_host graph with the bottom bar and the drawer. Links in the starting
 * intent are opened through DeepLinkResolver and DestinationNavigator.
 */
class MainActivity : Hilt_MainActivity(), NavigationHost, BackHandler, ToolbarHost, SRCocos2dxViewProvider {

    /**
     * The GL surface of a room effect, made when the room first asks for it; it gets the room's
     * touches first.
     */
    override var glView: GLSurfaceView? = null
        get() = field ?: SRGLSurfaceView(this).also { field = it }

    /**
     * The view that holds glView, which the room screen moves into its own frame.
     */
    override var container: View? = null
        get() = field ?: FrameLayout(this).apply { addView(glView) }.also { field = it }

    override var toolbar: Toolbar? = null

    private lateinit var binding: MainActivityBinding
    private val navigationViewModel: NavigationViewModel by viewModels()
    private val app: App get() = application as App
    private val callbackManager = CallbackManager.Factory.create()
    private val socialLoginHelper = FacebookLoginHelper()

    private val urlBuilder = DefaultUrlBuilder()
    override val router: DeepLinkResolver by lazy { AppModule.provideServerInfoRepository(urlBuilder) }
    override val navigator: Navigator by lazy { DestinationNavigator(DestinationHandlerImpl(app.userHelper)) }

    private val navController: NavController?
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host) as? NavHostFragment)?.navController

    override fun onCreate(savedInstanceState: Bundle?) {
        // The starting link is opened once, below, through the resolver and the navigator; left in
        // the intent, the nav host would also match it against the graph's deep links and open it again.
        val start = Intent(intent).also { intent.data = null }
        super.onCreate(savedInstanceState)
        // The legacy screens this shell hosts send their requests with the web views' cookies, as in NavigationActivity.
        ActivityInitializer.setup(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.lifecycleOwner = this
        binding.setNavigationState(navigationViewModel)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.navigation_container, NavigationDrawerFragment_()).commit()
        }
        // The bottom bar and the floating buttons show on the home screen and on the web pages
        // that the bar's tabs open (a page selects its tab as it loads, the home screen Home).
        navController?.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.homeFragment || destination.id == R.id.webViewFragment) {
                navigationViewModel.showBottomNavigation()
            } else {
                navigationViewModel.hideBottomNavigation()
            }
            if (destination.id == R.id.homeFragment) {
                navigationViewModel.selectButton(BottomNavigationButton.Home)
            }
        }
        binding.composeView.setContent {
            Theme {
                val screenState by navigationViewModel.screenState.collectAsStateWithLifecycle()
                val barState by navigationViewModel.bottomNavigationUiState.collectAsStateWithLifecycle()
                val loaded = barState as? BottomNavigationState.Loaded
                if (screenState is ScreenState.Showing && loaded != null) {
                    BottomNavigationBar(loaded.bottomNavigationUiState, ::onBottomNavigationClick) { url ->
                        navigator.navigate(this, router.resolve(Uri.parse(url)), PopUpToOption.NoPopUp)
                    }
                }
            }
        }
        binding.appBar.adObtaNix.listener = object : AdRewardFloatingActionButton.Listener {
            override fun onClick() = navigationViewModel.adRewardAction(AD_REWARD_RESULT_KEY)
        }
        // Shown when the shell's own load fails: a tap loads the menus again, and the loaded menus hide it.
        binding.retryView.listener = NetworkRetryView.OnRetryListener(navigationViewModel::retry)
        app.rewardedAdHolder.setActivity(this)
        app.eventBus.register(this)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                navigationViewModel.effects.collect { effects -> effects.forEach { onEffect(it) } }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                navigationViewModel.navigationMenuFlow.collect { onMenuLoaded(it) }
            }
        }
        if (savedInstanceState == null) {
            openLink(start)
        }
    }

    /**
     * The shell's own effects: a stop-app reply of the API leads to the dead end, a menu URL is
     * opened as a link, a sign-up, the personal-info form or a recommended event opens over the
     * shell, an error or the store's message shows as a toast (an error with the retry view); the
     * screens that show the home tabs take the others.
     */
    private fun onEffect(effect: NavigationEffect) {
        when (effect) {
            is NavigationEffect.StopApp -> with(effect.stopAppResponse) {
                navigationViewModel.consumeEffect(effect)
                navigator.navigate(this@MainActivity, Destination.DeadEnd(url, message, isMaintenance, isForceUpdate, isTermsAgreed), PopUpToOption.PopUpToRoot)
            }
            is NavigationEffect.NavigateToUrl -> {
                navigationViewModel.consumeEffect(effect)
                navigator.navigate(this, router.resolve(Uri.parse(effect.url)), PopUpToOption.NoPopUp)
            }
            is NavigationEffect.NavigateToSignUpForResult -> {
                navigationViewModel.consumeEffect(effect)
                navigator.navigate(this, Destination.Signup(resultKey = effect.resultKey), PopUpToOption.NoPopUp)
            }
            is NavigationEffect.NavigateToRecommendEvent -> {
                navigationViewModel.consumeEffect(effect)
                RecommendEventDialogFragment.newInstance(effect.recommendEvent, effect.roomId).show(supportFragmentManager, "RecommendEventDialogFragment")
            }
            is NavigationEffect.NavigateToSignUp -> {
                navigationViewModel.consumeEffect(effect)
                navigator.navigate(this, Destination.Signup(), PopUpToOption.NoPopUp)
            }
            is NavigationEffect.FillOutPersonalInfo -> {
                navigationViewModel.consumeEffect(effect)
                navigator.navigate(this, Destination.FillOutPersonalInfo, PopUpToOption.NoPopUp)
            }
            is NavigationEffect.Error -> {
                navigationViewModel.consumeEffect(effect)
                ToastHelper.show(effect.apiError.toErrorMessage(this))
                binding.retryView.show()
            }
            is NavigationEffect.BillingClientMessage -> {
                navigationViewModel.consumeEffect(effect)
                ToastHelper.show(effect.message)
            }
            else -> Unit
        }
    }

    /**
     * The drawer and the region screen read the side menu and the regions from App, as in the
     * older shell; a new menu rebuilds the drawer's items and hides the retry view.
     */
    private fun onMenuLoaded(menu: NavigationMenu) {
        binding.retryView.hide()
        app.sideNavi = menu.sideNavi
        app.regionList = menu.regions.map { region ->
            Region().apply {
                name = region.name
                flag_image_url = region.flag_image_url
                is_current = region.is_current
            }
        }
        val drawer = supportFragmentManager.findFragmentById(R.id.navigation_container) as? DrawerFragment
        if (drawer?.menuContainer != null) {
            drawer.rebuildMenu()
        }
    }

    /**
     * A tap on the tab shown scrolls its screen to the top. Home returns to the home tabs, a
     * guest's follow tab asks to sign up, the other tabs open their web pages.
     */
    private fun onBottomNavigationClick(button: BottomNavigationButton) {
        val bar = navigationViewModel.bottomNavigationUiState.value as? BottomNavigationState.Loaded
        if (button == bar?.bottomNavigationUiState?.selectedButton) {
            navigationViewModel.sendDismissEffect()
            return
        }
        val destination = when (button) {
            BottomNavigationButton.Home -> Destination.OnLives
            BottomNavigationButton.NotLoggedInFollow -> Destination.Signup()
            BottomNavigationButton.ClassicRanking -> Destination.Web(urlBuilder.resolveUrl("ranking"))
            BottomNavigationButton.Salon -> Destination.Web(urlBuilder.resolveUrl("salon_ranking"))
            BottomNavigationButton.Follow -> Destination.Web(urlBuilder.resolveUrl("follow"))
            BottomNavigationButton.Event -> Destination.Web(urlBuilder.resolveUrl("event"))
        }
        if (button != BottomNavigationButton.NotLoggedInFollow) {
            navigationViewModel.selectButton(button)
        }
        navigator.navigate(this, destination, PopUpToOption.NoPopUp)
    }

    /**
     * A locale change while the shell was away marks its settings and menus, which reload now.
     */
    override fun onResume() {
        super.onResume()
        navigationViewModel.resumeRefresh()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openLink(intent)
    }

    private fun openLink(intent: Intent?) {
        val uri = intent?.data ?: return
        navigator.navigate(this, router.resolve(uri), PopUpToOption.NoPopUp)
    }

    /**
     * Starts a Facebook login whose token connects Facebook to the account.
     */
    fun registerSocialLogin() {
        socialLoginHelper.register(callbackManager, this) { onSocialConnected() }
        socialLoginHelper.connectFacebook(this)
    }

    fun registerLoginCallback() {
        socialLoginHelper.connectTwitter(this) { onSocialConnected() }
    }

    /**
     * Twitter's way back (IntentReceiverActivity) ends the Twitter connect that this shell started.
     */
    @Subscribe
    fun receiveTwitterRequestFinishEvent(event: TwitterRequestClient.TwitterRequestFinishEvent) {
        socialLoginHelper.onTwitterRequestFinish(this)
    }

    /**
     * A connect tells the app's user helper, and the drawer's header shows the connected account at once.
     */
    private fun onSocialConnected() {
        app.userHelper.notifyLoginStatusChanged(true)
        val drawer = supportFragmentManager.findFragmentById(R.id.navigation_container) as? DrawerFragment
        if (drawer?.view != null) {
            drawer.refreshUserInfo()
        }
    }

    override fun onDestroy() {
        app.eventBus.unregister(this)
        super.onDestroy()
    }

    @Deprecated("Facebook login results arrive here, and the X sign-in's that the log-in dialog started")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
        SnsLoginSingleton.getInstance(this).onActivityResult(requestCode, resultCode, data)
    }

    // The web page screen asks whether the floating buttons show (handleBackPress) and shows
    // (clearHistory) or hides (navigateHome) them as its page's hide_fab flag says.
    override fun handleBackPress(): Boolean = binding.navigationContainer.isVisible

    override fun clearHistory() {
        binding.navigationContainer.isVisible = true
    }

    override fun navigateHome() {
        binding.navigationContainer.isVisible = false
    }

    override fun setupToolBar(lifecycleOwner: LifecycleOwner, toolbar: Toolbar, title: String?) {
        this.toolbar = toolbar
        setSupportActionBar(toolbar)
        // The drawer's toggle goes on the toolbar of the screen shown.
        (supportFragmentManager.findFragmentById(R.id.navigation_container) as? DrawerFragment)?.updateDrawerToggle()
        if (title != null) {
            supportActionBar?.title = title
        }
    }

    override fun setUpButtonVisible(showUpButton: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(showUpButton)
    }

    override fun navigateUp() {
        if (navController?.navigateUp() != true) {
            finish()
        }
    }

    companion object {
        /**
         * The sign-up that a guest's tap on the ad-reward button opens reports under this key.
         */
        private const val AD_REWARD_RESULT_KEY = "ad_reward"
    }
}
