/*
 * Logs in as carol, builds SignUpNicknameViewModel with a saved-state default nickname and use
 * cases over the same login, and calls registerClick twice, waiting on the main thread for its
 * error or finish LiveData.
 */
package app.login.signup

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.runBlocking
import login.FacebookSignUpUseCaseImpl
import login.RequestUpdateNicknameUseCaseImpl
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Test

/** SNS sign-up's nickname step: the new account's nickname goes to the server, a blank one shows its message. */
class SignUpNicknameTest : StandInCase() {
    private val app = StandInAccount(server)

    @Test
    fun nicknameIsSavedOnTheServerAndABlankOneShowsTheServerMessage() {
        runBlocking { app.login.loginWithId("carol", "carol-pass", "") }
        val viewModel = SignUpNicknameViewModel(
            SavedStateHandle(mapOf("defaultNickname" to "carol")),
            FacebookSignUpUseCaseImpl(app.login, app.userHelper),
            RequestUpdateNicknameUseCaseImpl(app.login)
        )
        // A single space counts as blank, and the expected message is the one the server returns.
        viewModel.nickname.value = " "
        viewModel.registerClick()
        app.awaitMain { viewModel.apiError.value != null }
        assertEquals("Enter a nickname", viewModel.apiError.value!!.message)

        viewModel.nickname.value = "Caro"
        viewModel.registerClick()
        app.awaitMain { viewModel.finishData.value != null }
        // Carol is user 3 on the server, so her stored name is what changed.
        assertEquals("Caro", server.state.users.getValue(3).name)
    }
}
