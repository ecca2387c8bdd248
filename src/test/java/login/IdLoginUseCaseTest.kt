/*
 * Runs ID login, sign-up and logout through the app's own classes, wired by StandInAccount, and
 * checks both the local session in UserHelper and the account the server links to the cookie. The
 * login and sign-up tests first check that a failing call leaves no session, then that a
 * succeeding one opens it.
 */
package login

import jp.obtarel.showroom.common.dialog.logout.LogoutDialogViewModel
import jp.obtarel.showroom.common.dialog.logout.LogoutUiState
import jp.obtarel.showroom.data.ApiError
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * ID login and sign-up and logout through the app's own use cases, data sources
 * and UserHelper, against the local API stand-in, which keeps the session in its sr_id cookie.
 */
class IdLoginUseCaseTest : StandInCase() {
    private val app = StandInAccount(server)
    private val userHelper = app.userHelper

    @Test
    fun idLoginOpensTheSessionAndAWrongPasswordShowsTheServerMessage() = runBlocking {
        val login = IdLoginUseCaseImpl(app.login, userHelper)
        // runCatching keeps the thrown error so its server message can be compared; the cast fails
        // the test if another type was thrown.
        val wrong = runCatching { login("alice", "not-her-password", null) }.exceptionOrNull()
        assertEquals("The ID or password is wrong", (wrong as ApiError.ServerException).message)
        assertFalse(userHelper.hasLoginSession)

        assertEquals(IdLoginUseCase.IdLoginResult.Success, login("alice", "alice-pass", null))
        assertTrue(userHelper.hasLoginSession)
        assertEquals("alice", userHelper.accountIdValue)
        // Asks the server which account the cookie belongs to, checking the session beyond local
        // prefs.
        assertEquals("alice", app.serverAccountId())
    }

    @Test
    fun idSignUpLogsTheNewAccountInAndATakenIdShowsTheServerMessage() = runBlocking {
        val signUp = IdSignUpUseCaseImpl(app.login, userHelper)
        val taken = runCatching { signUp.signUp("alice", "pw-1234", "pw-1234", "Another Alice") }.exceptionOrNull()
        assertEquals("This ID is taken", (taken as ApiError.ServerException).message)
        assertFalse(userHelper.hasLoginSession)

        signUp.signUp("dave", "pw-1234", "pw-1234", "Dave")
        assertTrue(userHelper.hasLoginSession)
        assertEquals("dave", app.serverAccountId())
        // single fails if no user, or more than one, has this id.
        assertEquals("Dave", server.state.users.values.single { it.accountId == "dave" }.name)
    }

    @Test
    fun logoutDialogEndsTheSessionOnTheServerAndInThePrefs() {
        runBlocking {
            app.login.loginWithId("bob", "bob-pass", "")
            userHelper.loadAccount()
        }
        assertTrue(userHelper.hasLoginSession)
        val viewModel = LogoutDialogViewModel(userHelper)
        viewModel.logout()
        // logout finishes asynchronously, so this waits until the effect leaves Idle before
        // checking that it is Completed.
        app.awaitMain { viewModel.state.value.effect != LogoutUiState.Effect.Idle }
        assertEquals(LogoutUiState.Effect.Completed, viewModel.state.value.effect)
        assertFalse(userHelper.hasLoginSession)
        // A null result means the server no longer links the cookie to any account.
        assertEquals(null, app.serverAccountId())
    }
}
