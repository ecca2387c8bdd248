/*
 * Runs TelmeRexRepositoryImpl over its network data source. A collector started before any call
 * records each value that telmeRexFlow emits. The final list therefore shows, in order, what the
 * update, fetches and delete each handed to the flow.
 */
package app.dialog3

import app.remote.TelmeRexNetworkDataSourceImpl
import app.repository.TelmeRexRepositoryImpl
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The owner's welcome comment: saved and deleted on the server, each change handed to the flow the editor shows. */
class TelmeRexRepositoryTest : StandInCase() {
    private val app = StandInAccount(server)

    @Test
    fun ownerSavesAndDeletesTheWelcomeCommentThatViewersFetch() = runBlocking {
        val repository = TelmeRexRepositoryImpl(TelmeRexNetworkDataSourceImpl(app.api, app.mapper, Dispatchers.IO))
        val seen = mutableListOf<TelmeRex>()
        // UNDISPATCHED runs the collector up to its first suspension at once, so it is collecting
        // before the first update is attempted.
        val collector = launch(start = CoroutineStart.UNDISPATCHED) { repository.telmeRexFlow.collect { seen += it } }

        // a guest is refused and nothing reaches the flow
        assertTrue(runCatching { repository.updateTelmeRex(TelmeRex("Hi", true)) }.isFailure)
        assertEquals(emptyList<TelmeRex>(), seen)

        // Logged in from here on, so the server accepts the owner's changes to room 103.
        app.login.loginWithId("alice", "alice-pass", "")
        repository.updateTelmeRex(TelmeRex("Welcome to my room", true))
        repository.fetchTelmeRex(103)
        repository.deleteTelmeRex()
        repository.fetchTelmeRex(103)
        // runBlocking waits for its child coroutines, so the never-ending collector must be
        // cancelled before the test can finish.
        collector.cancel()
        // Four values: the saved comment, the same comment fetched back, an empty TelmeRex after
        // deletion, and an empty one fetched after that.
        assertEquals(listOf(TelmeRex("Welcome to my room", true), TelmeRex("Welcome to my room", true), TelmeRex(), TelmeRex()), seen)
    }
}
