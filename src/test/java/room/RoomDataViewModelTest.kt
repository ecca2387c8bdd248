package room

import app.remote.EventAndSupportNetworkDataSource
import app.remote.RoomNetworkDataSource
import app.repository.EventAndSupportRepositoryImpl
import app.repository.LiveCurrentUserRepositoryImpl
import app.repository.RoomProfileRepositoryImpl
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfoOnLive
import jp.obtarel.showroom.feature.room.BatchUseCaseImpl
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.Dispatchers
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import room.polling.usecase.CompositeUpdaterImpl
import room.polling.usecase.UpdateEventAndSupportEndpointUseCaseImpl
import room.polling.usecase.UpdateRoomProfileUseCaseImpl

/** The room screen's RoomDataViewModel for [store], with the room's loader (its batch), as the app's component makes them. */
internal fun StandInAccount.roomDataViewModel(store: LiveDataStore): RoomDataViewModel {
    val rooms = RoomNetworkDataSource(api, mapper, Dispatchers.IO)
    val polling = CompositeUpdaterImpl(
        UpdateEventAndSupportEndpointUseCaseImpl(store, EventAndSupportRepositoryImpl(EventAndSupportNetworkDataSource(api, mapper, Dispatchers.IO))),
        UpdateRoomProfileUseCaseImpl(store, RoomProfileRepositoryImpl(rooms)),
    )
    return RoomDataViewModel(rooms, store, BatchUseCaseImpl(context, rooms, store, LiveCurrentUserRepositoryImpl(rooms), polling))
}

/**
 * Entering a room: the room screen's RoomDataViewModel loads the room's live info and profile from
 * the server (the local stand-in) into the live state its views read, then the room's batch (a
 * viewer's gets the other lives on air and the pickup lives, each into its own list); an unknown
 * room leaves it empty.
 */
class RoomDataViewModelTest : StandInCase() {
    private val account = StandInAccount(server)

    @Test
    fun roomsLiveAndProfileComeFromTheServerThenItsBatchAndAnUnknownRoomLoadsNothing() {
        val room = server.state.rooms.getValue(101)
        val store = LiveDataStore()
        account.roomDataViewModel(store).loadRoom(101)
        account.awaitMain { store.getOnlives().isNotEmpty() }
        assertEquals(room.liveId, store.liveInfoFlow.value!!.live_id)
        assertEquals(room.name, store.profileFlow.value!!.main_name)
        assertTrue(store.getOnlives().all { server.state.rooms.getValue((it as RoomInfoOnLive).room_id).onAir })
        assertTrue(store.getPickupOnlives().isNotEmpty())

        val unknown = LiveDataStore()
        account.roomDataViewModel(unknown).loadRoom(999)
        Thread.sleep(500)
        account.awaitMain { true }
        assertNull(unknown.liveInfoFlow.value)
        assertNull(unknown.profileFlow.value)
    }
}
