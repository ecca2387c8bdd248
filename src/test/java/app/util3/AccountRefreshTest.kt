package app.util3

import app.di.PrefModule
import app.net.ServerConfig
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** Account refresh (job 13): UserHelper.loadAccount takes the server's account into the prefs the screens read. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
class AccountRefreshTest {
    private val server = StandInServer().start()
    private val app = StandInAccount(server)

    @After
    fun stop() {
        ServerConfig.overrideServer = null
        server.stop()
    }

    @Test
    fun refreshTakesTheServerAccountAndOpensTheSession() = runBlocking {
        app.login.loginWithId("alice", "alice-pass", "")
        val alice = server.state.users.getValue(1)
        alice.name = "Alice B"
        alice.gold = 321
        app.userHelper.loadAccount()
        val prefs = PrefModule.provideUserPref(app.context)
        assertTrue(app.userHelper.hasLoginSession)
        assertEquals("alice", app.userHelper.accountIdValue)
        assertEquals("Alice B", prefs.SR_USER_NAME().get())
        assertEquals(321, prefs.SR_GOLD().get())
        assertEquals("1", prefs.SR_LOGIN_USER_ID().get())
    }
}
