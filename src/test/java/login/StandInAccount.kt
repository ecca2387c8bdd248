package login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import android.view.DisplayEventReceiver
import app.di.AppContainer
import app.di.AppModule
import app.di.NetworkModule
import app.di.PrefModule
import app.net.ServerConfig
import app.net.ShowroomApi
import app.remote.AccountNetworkDataSource
import app.remote.DefaultViewStateHolder
import app.remote.LoginNetworkDataSource
import app.util3.CollaborationBadgeStore
import app.util3.FirstLoginState
import app.util3.UserHelper
import com.google.firebase.provider.FirebaseInitProvider
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import jp.obtarel.showroom.App
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.helper.SnsHelper_
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.ContinuationInterceptor
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDisplayEventReceiver
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import retrofit2.Retrofit
import standin.server.StandInServer

/** The app's account classes, wired as NetworkModule, PrefModule and AppModule wire them, on a running stand-in. */
class StandInAccount(server: StandInServer) {
    val context: Context = RuntimeEnvironment.getApplication()
    val mapper = NetworkModule.provideObjectMapper()
    val retrofit: Retrofit
    val api: ShowroomApi
    val account: AccountNetworkDataSource
    val login: LoginNetworkDataSource
    val userHelper: UserHelper

    init {
        ServerConfig.overrideServer = ServerConfig.Server(Array(5) { server.baseUrl })
        // Android starts the providers the manifest declares; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "jp.obtarel.showroom.firebaseinitprovider")
        // A device always has an ANDROID_ID; the app's logs carry it.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val cookies = NetworkModule.provideCookieHelper(NetworkModule.provideCookieRepository(context, PrefModule.provideCookiePref(context)))
        val client = NetworkModule.provideHttpClient(NetworkModule.provideInterceptor(mapper, cookies, DefaultViewStateHolder()), PrefModule.provideDebugPref(context), context)
        retrofit = NetworkModule.provideRetrofit(client, mapper)
        api = NetworkModule.provideSrApi(retrofit)
        account = AccountNetworkDataSource(api, mapper, Dispatchers.IO)
        login = LoginNetworkDataSource(api, mapper)
        userHelper = AppModule.provideUserHelper(
            context, CoroutineScope(SupervisorJob() + Dispatchers.IO), PrefModule.provideUserPref(context), account,
            PrefModule.provideBroadcastingDialogPref(context), PrefModule.provideTEBeautyPref(context),
            FirstLoginState(PrefModule.provideSignUpPref(context), PrefModule.provideAppPref(context, mapper), Dispatchers.IO), Dispatchers.IO
        )
    }

    /** The account id that the server knows the session by; none for a guest. */
    fun serverAccountId() = runBlocking { (account.fetchAccount() as? ApiResult.Success)?.data?.accountId }

    /** Runs the main looper until [done]; the requests themselves go over real sockets. */
    fun awaitMain(done: () -> Boolean) = runMainUntil(done)
}

/** Runs the main looper until [done], twenty seconds at most (slower machines run the suite too); a test that waits longer fails as timed out. */
fun runMainUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    check(done()) { "timed out" }
}

/**
 * The app has all the answers that it asked for, each taken on the main thread: one still on its way, asked for before
 * the stand-in's state changed, would show the old state again after the new one.
 */
fun awaitAnswers() {
    val client = (RuntimeEnvironment.getApplication() as App).apiHttpClient
    var quiet = 0
    runMainUntil { if (client.dispatcher.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle) ++quiet >= 3 else { quiet = 0; false } }
}

/**
 * Points the newer API client and the legacy one (in R.array.sr_urls' form: the legacy client adds "/path") at
 * [server], and gives the app what a device has before the shell starts: an ANDROID_ID and the manifest's Picasso provider.
 */
fun pointTheShellAt(server: StandInServer) {
    val context: Context = RuntimeEnvironment.getApplication()
    Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    Robolectric.setupContentProvider(PicassoProvider::class.java)
    ServerConfig.overrideServer = ServerConfig.Server(Array(5) { server.baseUrl })
    jp.obtarel.showroom.net.ServerConfig.setMockUrl(server.baseUrl.removeSuffix("/"))
}

/**
 * Starts the newer shell, MainActivity, on [server] (opened on [link], if any) as a device has it: with the manifest's
 * Firebase provider (its router needs FirebaseApp) and an activity context. The shell's ad-reward button plays its
 * animation forever, so the choreographer is paused (else idle() never ends): wait on the shell with [idleMainFor].
 * Until a first login the shell asks for a sign-up at each start: [firstLoginDone] starts it as on a device whose user
 * has logged in once. [user], if given, logs in before the shell starts (its own loads at the start would race a later login).
 */
fun startTheShell(server: StandInServer, link: String? = null, firstLoginDone: Boolean = true, user: String? = null): MainActivity {
    pointTheShellAt(server)
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "jp.obtarel.showroom.firebaseinitprovider")
    ShadowChoreographer.setPaused(true)
    // With the Choreographer paused, Robolectric hands each frame's vsync to the first display-event receiver listening
    // on its clock, and earlier tests' receivers stay there: all but the main thread's (which Compose holds) go.
    val receiver = Choreographer::class.java.getDeclaredField("mDisplayEventReceiver").apply { isAccessible = true }.get(Choreographer.getInstance())
    val pointer = DisplayEventReceiver::class.java.getDeclaredField("mReceiverPtr").apply { isAccessible = true }.getLong(receiver)
    val registry = ShadowDisplayEventReceiver::class.java.getDeclaredField("nativeObjRegistry").apply { isAccessible = true }.get(null)
    val main = registry.javaClass.getMethod("getNativeObject", Long::class.javaPrimitiveType).invoke(registry, pointer)
    val mainListener = main.javaClass.getDeclaredField("clockListener").apply { isAccessible = true }.get(main)
    (Class.forName("org.robolectric.shadows.ShadowPausedSystemClock").getDeclaredField("staticListeners").apply { isAccessible = true }
        .get(null) as MutableList<*>).removeIf { it !== mainListener && it!!.javaClass.name.contains("NativeDisplayEventReceiver") }
    val app = RuntimeEnvironment.getApplication()
    // App made its API client on the default server in onCreate.
    (app as App).initDependenciesOn(server)
    user?.let { app.logIn(it) }
    // The room menu measures the activity's display, which Robolectric gives activity contexts only.
    System.setProperty("robolectric.createActivityContexts", "true")
    // A device calls onServiceDisconnected only when a bound service's process dies, not on unbind.
    shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
    if (firstLoginDone) PrefModule.provideSignUpPref(app).isCompletedFirstLogin().put(true)
    return Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link?.let(Uri::parse), app, MainActivity::class.java)).setup()
        .also { shell = it }.get()
}

/**
 * Starts the legacy shell, NavigationActivity, on [server], on its live list, logged in as [user] if given; close it at
 * the end (it is on the process-wide event bus).
 */
fun startTheLegacyShell(server: StandInServer, user: String? = null): ActivityController<NavigationActivity> {
    pointTheShellAt(server)
    val app = RuntimeEnvironment.getApplication() as App
    app.initDependenciesOn(server)
    user?.let { app.logIn(it) }
    return Robolectric.buildActivity(NavigationActivity::class.java, Intent(app, NavigationActivity::class.java)).setup()
}

/** The shell that [startTheShell] started, closed by [stopTheShellsServer]. */
private var shell: ActivityController<MainActivity>? = null

/** Advances the main looper's clock 50 ms at a time until [until], 30 seconds at most (slower machines run the suite too); a longer wait fails as timed out. */
fun idleMainFor(until: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!until() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
    check(until()) { "timed out" }
}

/** As [idleMainFor], doing [action] first and again each [everyMillis] of real time until [until]: for a request that a screen hears only once its own loads are in. */
fun idleMainRepeating(everyMillis: Long, action: () -> Unit, until: () -> Boolean) {
    var next = 0L
    idleMainFor {
        if (System.currentTimeMillis() >= next) {
            next = System.currentTimeMillis() + everyMillis
            action()
        }
        until()
    }
}

/** An account on [server] with both shells pointed at it and App's dependencies built on it. */
fun shellAccount(server: StandInServer) = StandInAccount(server).also {
    pointTheShellAt(server)
    (it.context as App).initDependenciesOn(server)
}

/** Logs [user] in (password "$user-pass") through the app's own ID login; the push-token fetch at the end of a login may throw under the test, the session is open by then. */
fun App.logIn(user: String) {
    runCatching { runBlocking { IdLoginUseCaseImpl(LoginNetworkDataSource(srApi, objectMapper), userHelper)(user, "$user-pass", null) } }
}

/** Points the newer API client at [server] and builds the app's dependencies on it. */
fun App.initDependenciesOn(server: StandInServer) {
    ServerConfig.overrideServer = ServerConfig.Server(Array(5) { server.baseUrl })
    initDependencies()
    AppContainer.setInstance(null) // App.onCreate keeps the container an earlier test's App made
    AppContainer.getOrCreate(this)
}

/** Closes the shell, points both API clients back at their own servers, leaves activity contexts to later tests' choice and stops [server]. */
fun stopTheShellsServer(server: StandInServer) {
    ServerConfig.overrideServer = null
    jp.obtarel.showroom.net.ServerConfig.setMockUrl(null)
    shell?.pause()?.stop()?.destroy()
    shell = null
    System.clearProperty("robolectric.createActivityContexts")
    ShadowChoreographer.setPaused(false)
    // What the closed screens handed to the main thread runs now: Robolectric drops the main queue between tests,
    // and Compose's main dispatcher would go on waiting for a message that it posted before.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    CollaborationBadgeStore.clear() // a process-wide store: the next test starts as a new process would
    // The legacy SNS helper, an AndroidAnnotations singleton, keeps the application of the test that made it: its next user
    // would record a connect in that application's preferences, not its own.
    SnsHelper_::class.java.getDeclaredField("instance_").apply { isAccessible = true }.set(null, null)
    // The legacy shell records in statics the locale and login state it loaded its menus for, which outlive the test's App
    // and its menus: a guest's next shell would load none.
    NavigationActivity.lastLocale = null
    NavigationActivity.lastLoginState = 0
    server.stop()
}

/** A Robolectric test on its own running stand-in [server], stopped after each test by [stopTheShellsServer]. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
abstract class StandInCase {
    protected val server = StandInServer().start()

    /**
     * Robolectric drops the main queue and the choreographer's callbacks between tests: a dispatch to Compose's main
     * dispatcher still waiting for them then (one that came after the last test's idle, or in a test that ends without one)
     * lost them, and the dispatcher, which posts only once until they run, would run no recomposition again. They run here.
     */
    @Before
    fun wakeComposesMainDispatcher() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val callback = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher)
        (callback as Choreographer.FrameCallback).doFrame(System.nanoTime())
    }

    @After
    fun stopTheStandIn() = stopTheShellsServer(server)
}
