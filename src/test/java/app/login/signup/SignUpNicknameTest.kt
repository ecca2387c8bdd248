package app.login.signup

import androidx.lifecycle.SavedStateHandle
import app.net.ServerConfig
import kotlinx.coroutines.runBlocking
import login.FacebookSignUpUseCaseImpl
import login.RequestUpdateNicknameUseCaseImpl
import login.StandInAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** SNS sign-up's nickname step (job 8): the new account's nickname goes to the server, a blank one shows its message. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
class SignUpNicknameTest {
    private val server = StandInServer().start()
    private val app = StandInAccount(server)

    @After
    fun stop() {
        ServerConfig.overrideServer = null
        server.stop()
    }

    @Test
    fun nicknameIsSavedOnTheServerAndABlankOneShowsTheServerMessage() {
        runBlocking { app.login.loginWithId("carol", "carol-pass", "") }
        val viewModel = SignUpNicknameViewModel(
            SavedStateHandle(mapOf("defaultNickname" to "carol")),
            FacebookSignUpUseCaseImpl(app.login, app.userHelper),
            RequestUpdateNicknameUseCaseImpl(app.login)
        )
        viewModel.nickname.value = " "
        viewModel.registerClick()
        app.awaitMain { viewModel.apiError.value != null }
        assertEquals("Enter a nickname", viewModel.apiError.value!!.message)

        viewModel.nickname.value = "Caro"
        viewModel.registerClick()
        app.awaitMain { viewModel.finishData.value != null }
        assertEquals("Caro", server.state.users.getValue(3).name)
    }
}
