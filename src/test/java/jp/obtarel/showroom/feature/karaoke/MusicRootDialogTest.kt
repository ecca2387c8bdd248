package jp.obtarel.showroom.feature.karaoke

import android.view.View
import android.view.ViewGroup
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.MusicInfo
import jp.obtarel.showroom.data.source.remote.net.value.RankingSong
import jp.obtarel.showroom.data.source.remote.net.value.SongData
import login.StandInCase
import login.idleMainFor
import login.logIn
import login.startTheShell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The karaoke song list in the shell: the music dialog's home lists the server's ranking and the singer's history, and its hearts mark favorites. */
class MusicRootDialogTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App
    private val bob = server.state.users.getValue(2)

    private fun openSongListAsBob(): MusicRootDialogFragment {
        val host = startTheShell(server)
        // The login happens after the shell starts and before the dialog opens.
        app.logIn("bob")
        MusicRootDialogFragment.show(host.supportFragmentManager)
        // The fragment and its view may not exist right after show, so the tag lookup is polled
        // until both do.
        idleMainFor { (host.supportFragmentManager.findFragmentByTag("MusicRootDialogFragment") as? MusicRootDialogFragment)?.view != null }
        val dialog = host.supportFragmentManager.findFragmentByTag("MusicRootDialogFragment") as MusicRootDialogFragment
        idleMainFor { shownItems(dialog).isNotEmpty() }
        return dialog
    }

    private fun shownItems(dialog: MusicRootDialogFragment): List<MusicInfo> =
        lists(dialog.requireView()).flatMap { (it.adapter as? MusicListView.MusicListAdapter)?.items.orEmpty() }

    /**
     * Depth-first: a MusicListView is returned without looking inside it, any other ViewGroup is
     * searched child by child, and a plain view yields an empty list.
     */
    private fun lists(view: View): List<MusicListView> = (view as? MusicListView)?.let { listOf(it) }
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } }.orEmpty()

    @Test
    fun homeShowsTheRankingThenTheSingersHistory() {
        val items = shownItems(openSongListAsBob())
        // Two TitleItem headers, one over the ranking and one over the history.
        assertEquals(2, items.filterIsInstance<TitleItem>().size)
        // The ranking: s1 sung three times, then s3 and s4 once each; then bob's history, newest first.
        val ranking = items.filterIsInstance<RankingSong>()
        assertEquals(listOf("Morning Road", "Paper Moon Waltz", "Harbor Lights"), ranking.map { it.songName })
        assertEquals(listOf(1, 2, 3), ranking.map { it.rank })
        // RankingSong is also a SongData, so the history rows are the SongData items that are not
        // RankingSong.
        assertEquals(listOf("Morning Road", "Paper Moon Waltz"), items.filter { it is SongData && it !is RankingSong }.map { (it as SongData).songName })
    }

    @Test
    fun aHistoryRowShowsTheSongsNameArtistAndPlaytimeInTheirViews() {
        val dialog = openSongListAsBob()
        // Only view holders attached as children of each list are read, that is rows laid out on
        // screen, not every adapter item.
        fun rows() = lists(dialog.requireView()).flatMap { l -> (0 until l.childCount).map { l.getChildViewHolder(l.getChildAt(it)) } }
            .filterIsInstance<MusicCellHolders.SongDataViewHolder>().map { it.binding }
        // A row can be bound while its title is still empty, so both the wait and the pick skip
        // such rows.
        idleMainFor { rows().any { it.titleView.text.isNotEmpty() } }
        val row = rows().first { it.titleView.text.isNotEmpty() }
        assertEquals(listOf(row.song!!.songName, row.song!!.artistName, row.song!!.playtime),
            listOf(row.titleView, row.artistView, row.durationView).map { it.text.toString() })
    }

    @Test
    fun theToolbarsSearchIconOpensTheKeywordSearch() {
        val dialog = openSongListAsBob()
        dialog.requireView().requireViewById<View>(R.id.karaoke_toolbar_search).performClick()
        idleMainFor { dialog.childFragmentManager.findFragmentByTag("MusicKeywordSearchFragment")?.view != null }
        assertTrue(dialog.isAdded)
    }

    @Test
    fun tappingASongsHeartAddsItToTheFavoritesAndTappingAgainRemovesIt() {
        val dialog = openSongListAsBob()
        val song = shownItems(dialog).filterIsInstance<SongData>().first { it.requestId == "s4" }
        val cell = View(app)
        // The wait below also needs the cell enabled again, so the second call starts only once
        // the first toggle has finished.
        dialog.onSongClicked(cell, song)
        idleMainFor { "s4" in bob.favoriteSongs && cell.isEnabled }
        assertTrue(song.isFavorite)
        dialog.onSongClicked(cell, song)
        idleMainFor { "s4" !in bob.favoriteSongs && cell.isEnabled }
        // The second call on the same song clears isFavorite and removes s4 from bob's favorites
        // on the server.
        assertEquals(false, song.isFavorite)
    }
}
