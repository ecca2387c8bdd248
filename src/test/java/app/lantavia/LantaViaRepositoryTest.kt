package app.lantavia

import app.remote.LantaViaNetworkDataSource
import app.repository.LantaViaRepositoryImpl
import jp.obtarel.showroom.data.source.remote.net.value.LantaVia
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The liver's theme: set and removed by the owner on the server, each change handed to the themes flow. */
class LantaViaRepositoryTest : StandInCase() {
    private val app = StandInAccount(server)

    @Test
    fun ownerSetsAndRemovesTheThemeThatViewersFetch() = runBlocking {
        val repository = LantaViaRepositoryImpl(LantaViaNetworkDataSource(app.api, app.mapper, Dispatchers.IO))
        val seen = mutableListOf<LantaVia>()
        val collector = launch(start = CoroutineStart.UNDISPATCHED) { repository.liverThemes.collect { seen += it } }

        app.login.loginWithId("carol", "carol-pass", "")
        repository.showMessage("Tea time", "Your favourite tea")
        repository.fetchRoomTheme(102)
        repository.reload()
        repository.fetchRoomTheme(102)
        // another room's theme was never set; an unknown room is an error and emits nothing
        repository.fetchRoomTheme(101)
        assertTrue(runCatching { repository.fetchRoomTheme(999) }.isFailure)
        collector.cancel()
        val theme = LantaVia("Tea time", "Your favourite tea")
        assertEquals(listOf(theme, theme, LantaVia(), LantaVia(), LantaVia()), seen)
    }
}
