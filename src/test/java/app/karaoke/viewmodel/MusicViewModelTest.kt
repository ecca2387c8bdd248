/*
 * Runs MusicViewModel on a karaoke data source over the account's API and waits on the main thread
 * for its LiveData or the server state to change. The first test stays logged out; the second logs
 * in as bob and reads his favorite list straight from the server state.
 */
package app.karaoke.viewmodel

import app.remote.KaraokeNetworkDataSource
import jp.obtarel.showroom.data.source.remote.net.value.SongData
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The song list's data (the music dialog's test shows its home): a guest's refusal, and favorites kept on the server and in the held list. */
class MusicViewModelTest : StandInCase() {
    /**
     * Declared before the view model because property initialisers run top to bottom, and the view
     * model's data source needs this account's API and mapper.
     */
    private val stand = StandInAccount(server)
    private val viewModel = MusicViewModel(KaraokeNetworkDataSource(stand.api, stand.mapper))
    private val bob = server.state.users.getValue(2)

    private fun logIn() = runBlocking { stand.login.loginWithId("bob", "bob-pass", "") }

    @Test
    fun aGuestGetsTheLoginMessageAndNoRankingIsAskedFor() {
        // With no login the load ends in an error whose message is the server's, and neither the
        // ranking pair's second member nor the ranking value is ever set.
        viewModel.loadRankingAndHistory()
        stand.awaitMain { viewModel.getError().value != null }
        assertEquals("Please log in", viewModel.getError().value!!.message)
        assertNull(viewModel.getRankingAndHistory().second)
        assertNull(viewModel.getRankingValue())
    }

    @Test
    fun addingAndRemovingAFavoriteChangesTheServersListAndTheHeldOne() {
        logIn()
        viewModel.loadFavorites()
        stand.awaitMain { viewModel.getSongList() != null }
        assertTrue(viewModel.getSongList()!!.tracks.isEmpty())
        val song = SongData().apply { requestId = "s4"; songName = "Harbor Lights"; isFavorite = true }

        viewModel.addFavorites(song)
        // The identity check waits until the LiveData holds the very song object passed in, not an
        // equal copy.
        stand.awaitMain { viewModel.getSongDataLiveData().value === song }
        assertEquals(listOf("s4"), bob.favoriteSongs.toList())
        viewModel.addFavoriteLocally(song)
        assertEquals(listOf("s4"), viewModel.getSongList()!!.tracks.map { it.requestId })

        song.isFavorite = false
        viewModel.removeFavorites(song)
        // Waits on the server's list rather than a LiveData; only then does markNotFavorite drop
        // the song from the held list.
        stand.awaitMain { bob.favoriteSongs.isEmpty() }
        viewModel.markNotFavorite(song)
        assertTrue(viewModel.getSongList()!!.tracks.isEmpty())
    }
}
