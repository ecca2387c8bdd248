package room

import android.os.Looper
import app.di.NetworkModule
import app.net.ServerConfig
import app.remote.RoomNetworkDataSource
import jp.obtarel.showroom.App
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.Dispatchers
import login.StandInCase
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Entering a room: the room screen's RoomDataViewModel loads the room's live info and profile from
 * the server (the local stand-in) into the live state its views read; an unknown room leaves it empty.
 */
class RoomDataViewModelTest : StandInCase() {

    private fun load(roomId: Int): LiveDataStore {
        ServerConfig.overrideServer = ServerConfig.Server(Array(5) { server.baseUrl })
        val app = RuntimeEnvironment.getApplication() as App
        val api = NetworkModule.provideSrApi(NetworkModule.provideRetrofit(app.apiHttpClient, app.objectMapper))
        val store = LiveDataStore()
        val model = RoomDataViewModel(RoomNetworkDataSource(api, app.objectMapper, Dispatchers.IO), store)
        model.loadRoom(roomId)
        // The view model's coroutine resumes on the main looper after each request.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (store.profileFlow.value != null) return store
            Thread.sleep(10)
        }
        return store
    }

    @Test
    fun roomsLiveAndProfileComeFromTheServerAndAnUnknownRoomLoadsNothing() {
        val room = server.state.rooms.getValue(101)
        val store = load(101).also { runMainUntil { it.profileFlow.value != null } } // the first test of a run starts cold
        assertEquals(room.liveId, store.liveInfoFlow.value!!.live_id)
        assertEquals(room.name, store.profileFlow.value!!.main_name)

        val unknown = load(999)
        assertNull(unknown.liveInfoFlow.value)
        assertNull(unknown.profileFlow.value)
    }
}
