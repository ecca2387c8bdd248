package broadcasting.livetag.viewmodel

import android.os.Looper
import app.livetag.LiveTagValidationResult
import app.livetag.ValidateLiveTagUseCaseImpl
import app.remote.LiveTagNetworkDataSource
import app.repository.LiveTagRepositoryImpl
import kotlinx.coroutines.runBlocking
import livetag.compose.input.LiveTagInputUiState.LiveTagInputEffect
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A tag typed by the owner: the input offers the tags in use that begin with the text, and
 * a typed tag is added only once the server has accepted it.
 */
class LiveTagInputTest : StandInCase() {
    private val app = StandInAccount(server)
    private val dataSource = LiveTagNetworkDataSource(app.api, app.mapper)
    private val repository = LiveTagRepositoryImpl(dataSource)

    @Test
    fun theInputOffersMatchingTagsAndAddsATagTheServerAccepts() {
        runBlocking { app.login.loginWithId("bob", "bob-pass", "") }
        val vm = LiveTagInputViewModel(repository, ValidateLiveTagUseCaseImpl(dataSource, repository))
        app.awaitMain { vm.state.liveTags.isNotEmpty() }
        assertEquals(listOf("music", "acoustic", "chat"), vm.state.liveTags)
        vm.onTextChange("mu")
        // the search waits half a second for more typing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        app.awaitMain { vm.state.liveTags == listOf("music") }

        vm.addLiveTag("a".repeat(21))
        app.awaitMain { vm.state.effect != LiveTagInputEffect.None }
        assertEquals(LiveTagInputEffect.CheckError(LiveTagValidationResult.ServerCheckError("A tag has at most 20 characters")), vm.state.effect)
        assertEquals(emptyList<String>(), repository.selectedTags)

        vm.clearError()
        vm.addLiveTag("karaoke")
        app.awaitMain { vm.state.effect == LiveTagInputEffect.Completed }
        assertEquals(listOf("karaoke"), repository.selectedTagsFlow.value)
        assertEquals("", vm.text)
    }
}
