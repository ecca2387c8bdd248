/*
 * Builds the home data source on the account's API and mapper, reads the tabs from the repository,
 * fetches the top tab's contents and turns them into rows with HomeItemsBuilder, then checks those
 * rows against the server's rooms, with no screen involved.
 */
package app.home

import app.remote.HomeNetworkDataSource
import app.repository.HomeTabsRepositoryImpl
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.HomeContentType
import jp.obtarel.showroom.data.source.remote.net.value.HomeContentsResponse
import jp.obtarel.showroom.data.source.remote.net.value.HomeOnLives
import jp.obtarel.showroom.data.source.remote.net.value.HomeTitle
import jp.obtarel.showroom.pref.DebugPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import login.StandInAccount
import login.StandInCase

/** The home tabs job: the tabs come from the repository, the top tab's rows from its contents. */
class HomeTopTabTest : StandInCase() {

    @Test
    fun topTabShowsATitleRowThenTheServersLiveRooms() = runBlocking {
        val stand = StandInAccount(server)
        val home = HomeNetworkDataSource(stand.api, stand.mapper, DebugPref(stand.context), Dispatchers.IO)

        // The first first() waits for the stream's first emission and the second takes that list's
        // first tab, which must be the TOP tab.
        val tab = HomeTabsRepositoryImpl(home).getHomeTabsStream().first().first()
        assertEquals(HomeContentType.TOP, tab.type)
        // The cast to Success fails the test on any error result, and the cast to Top needs the
        // top tab's reply shape.
        val top = (home.fetchHomeContents(tab.tabId) as ApiResult.Success).data as HomeContentsResponse.Top
        val rows = HomeItemsBuilder.createHomeItems(top.contents, true, emptySet(), Dispatchers.Default).items

        assertEquals("On live", (rows[0] as HomeTitle).text)
        // The expected ids follow the order of the server state's rooms map, filtered to rooms on
        // air, so the row must keep that order.
        assertEquals(server.state.rooms.values.filter { it.onAir }.map { it.id }, (rows[1] as HomeOnLives).items.map { it.roomId })
    }
}
