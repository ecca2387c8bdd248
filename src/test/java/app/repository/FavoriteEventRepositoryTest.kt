package app.repository

import androidx.paging.PagingSource
import app.api.SortType
import app.remote.EventNetworkDataSource
import event.past.paging.PastEventListPagingSource
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.Event
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import login.StandInAccount
import login.StandInCase

/**
 * Events through the app's event data source and its favourite and past-event
 * repositories, against the local API stand-in, logged in as alice: a past event is marked as a
 * favourite and unmarked again, and an unknown event gives the server's message; the room's past
 * events list shows the user's favourites first, on the first page of the default order only.
 */
class FavoriteEventRepositoryTest : StandInCase() {

    private fun loginAsAlice(): EventNetworkDataSource = runBlocking {
        val stand = StandInAccount(server)
        stand.api.loginUser("alice", "alice-pass", "", "")
        EventNetworkDataSource(stand.api, stand.mapper)
    }

    @Test
    fun aPastEventIsFavouritedAndUnfavouritedAndAnUnknownOneIsRefused() = runBlocking {
        val events = loginAsAlice()
        val favorites = FavoriteEventRepositoryImpl(events)
        val pastEvents = PastEventRepositoryImpl(events)
        suspend fun isFavorite() = (pastEvents.getEventStream(ROOM_ID, EVENT_ID).first() as Event.ExpectedEvent).isFavorite

        assertEquals(false, isFavorite())
        favorites.postFavoriteEvent(EVENT_ID)
        assertEquals(true, isFavorite())
        favorites.deleteFavoriteEvent(EVENT_ID)
        assertEquals(false, isFavorite())

        val refused = runCatching { favorites.postFavoriteEvent(99) }.exceptionOrNull()
        assertEquals("This event does not exist", (refused as ApiError.ServerException).message)
    }

    @Test
    fun thePastEventsListPutsFavouritesFirstOnlyInTheDefaultOrder() = runBlocking {
        val events = loginAsAlice()
        FavoriteEventRepositoryImpl(events).postFavoriteEvent(RUNNING_EVENT_ID)
        suspend fun firstPage(sort: SortType) =
            (PastEventListPagingSource(ROOM_ID, events, sort).load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page).data.map { it.eventId }

        assertEquals(listOf(RUNNING_EVENT_ID, EVENT_ID), firstPage(SortType.DEFAULT))
        assertEquals(listOf(EVENT_ID), firstPage(SortType.NEW))
    }

    private companion object {
        const val ROOM_ID = 101
        const val EVENT_ID = 2
        const val RUNNING_EVENT_ID = 1
    }
}
