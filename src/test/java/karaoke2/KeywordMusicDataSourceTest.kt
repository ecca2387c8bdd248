package karaoke2

import androidx.paging.PagingSource
import app.karaoke.viewmodel.KaraokeSearchViewModel.ApiType
import jp.obtarel.showroom.data.source.remote.net.value.ArtistData
import jp.obtarel.showroom.data.source.remote.net.value.SongData
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The karaoke search's "see all" pages: songs or artists matching the keyword, page after page until one comes back empty. */
class KeywordMusicDataSourceTest : StandInCase() {
    private val api = StandInAccount(server).api

    private fun load(source: KeywordMusicDataSource) =
        runBlocking { source.load(PagingSource.LoadParams.Refresh(null, 20, false)) } as PagingSource.LoadResult.Page

    @Test
    fun songPagesRunUntilAnEmptyPageAndArtistPagesHoldArtists() {
        val songs = KeywordMusicDataSource(api, ApiType.Song, "the lanterns")
        val first = load(songs)
        assertEquals(listOf("Morning Road", "Evening Bells"), first.data.map { (it as SongData).songName })
        assertEquals(2, first.nextKey)
        val second = load(songs)
        assertEquals(0, second.data.size)
        assertNull(second.nextKey)

        val artists = load(KeywordMusicDataSource(api, ApiType.Artist, "mina"))
        assertEquals(listOf("a2"), artists.data.map { (it as ArtistData).artistId })
    }
}
