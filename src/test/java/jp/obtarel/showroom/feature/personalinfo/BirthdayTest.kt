package jp.obtarel.showroom.feature.personalinfo

import app.di.PrefModule
import elrevik.ElreVikRequireUseCaseImpl
import jp.obtarel.showroom.data.ApiError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate
import login.StandInCase

/**
 * Birthday, personal info and the age gate against the stand-in, which keeps what the app posts (the form
 * as the shell opens it: ShellEffectsTest): an under-13 user needs a guardian's consent, and the age gate asks
 * for a birthday until one is registered.
 */
class BirthdayTest : StandInCase() {
    private val app = StandInAccount(server)
    private val alice = server.state.users.getValue(1)

    private fun logIn() = runBlocking { app.login.loginWithId("alice", "alice-pass", "") }

    @Test
    fun underThirteenPostsNothingUntilTheGuardianAgrees() {
        logIn()
        val viewModel = FillOutPersonalInfoViewModel(app.userHelper)
        viewModel.updateBirthday(LocalDate.now().minusYears(10))
        viewModel.setGender(1)
        viewModel.registerBirthday()
        app.awaitMain { !viewModel.uiState.value.loading }
        assertNull(alice.birthday)

        viewModel.setChecked(true)
        viewModel.registerBirthday()
        app.awaitMain { alice.birthday != null }
        assertEquals(1, alice.legalAgreed)
        assertEquals(1, alice.gender)
    }

    @Test
    fun birthdayIsRequiredUntilRegisteredThenTheAnswerIsKeptAndErrorsAreThrown() = runBlocking {
        val required = ElreVikRequireUseCaseImpl(app.account, PrefModule.provideElreVikPref(app.context, app.mapper), Dispatchers.IO)
        assertTrue(runCatching { required(1) }.exceptionOrNull() is ApiError)

        logIn()
        assertTrue(required(1))
        assertTrue(required(1))
        app.account.registerBirthday(2000, 5, 6, null, null)
        assertFalse(required(1))
        alice.birthday = null
        assertFalse(required(1))
    }
}
