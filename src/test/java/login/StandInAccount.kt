package login

import android.content.Context
import android.os.Looper
import android.provider.Settings
import app.di.AppModule
import app.di.NetworkModule
import app.di.PrefModule
import app.net.ServerConfig
import app.net.ShowroomApi
import app.remote.AccountNetworkDataSource
import app.remote.DefaultViewStateHolder
import app.remote.LoginNetworkDataSource
import app.util3.FirstLoginState
import app.util3.UserHelper
import com.google.firebase.provider.FirebaseInitProvider
import com.squareup.picasso.PicassoProvider
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

    fun serverAccountId() = runBlocking { (account.fetchAccount() as ApiResult.Success).data.accountId }

    /** Runs the main looper until [done]; the requests themselves go over real sockets. */
    fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        check(done()) { "timed out" }
    }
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

/** Points the newer API client at [server] and builds the app's dependencies on it. */
fun App.initDependenciesOn(server: StandInServer) {
    ServerConfig.overrideServer = ServerConfig.Server(Array(5) { server.baseUrl })
    initDependencies()
}

fun stopTheShellsServer(server: StandInServer) {
    ServerConfig.overrideServer = null
    jp.obtarel.showroom.net.ServerConfig.setMockUrl(null)
    server.stop()
}
