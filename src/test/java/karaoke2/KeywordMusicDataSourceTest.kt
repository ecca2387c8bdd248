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

    /** The first page, or the page [key] as paging asks for the pages after it. */
    private fun load(source: KeywordMusicDataSource, key: Int? = null) = runBlocking {
        source.load(if (key == null) PagingSource.LoadParams.Refresh(null, 20, false) else PagingSource.LoadParams.Append(key, 20, false))
    } as PagingSource.LoadResult.Page

    @Test
    fun songPagesRunUntilAnEmptyPageAndArtistPagesHoldArtists() {
        val songs = KeywordMusicDataSource(api, ApiType.Song, "the lanterns")
        val first = load(songs)
        assertEquals(listOf("Morning Road", "Evening Bells"), first.data.map { (it as SongData).songName })
        assertEquals(2, first.nextKey)
        val second = load(songs, first.nextKey)
        assertEquals(0, second.data.size)
        assertNull(second.nextKey)
        // a page asked for again, as paging's retry of a failed load asks, comes back the same
        assertEquals(listOf("Morning Road", "Evening Bells"), load(songs, 1).data.map { (it as SongData).songName })

        val artists = load(KeywordMusicDataSource(api, ApiType.Artist, "mina"))
        assertEquals(listOf("a2"), artists.data.map { (it as ArtistData).artistId })
    }
}
