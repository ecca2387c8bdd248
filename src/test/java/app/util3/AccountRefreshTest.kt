package app.util3

import app.di.PrefModule
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Account refresh: UserHelper.loadAccount takes the server's account into the prefs the screens read. */
class AccountRefreshTest : StandInCase() {
    private val app = StandInAccount(server)

    @Test
    fun refreshTakesTheServerAccountAndOpensTheSession() = runBlocking {
        app.login.loginWithId("alice", "alice-pass", "")
        // User 1 is alice's server record; her stored login id is asserted below as the string
        // "1".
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
